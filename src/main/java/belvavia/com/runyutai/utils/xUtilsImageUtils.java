package belvavia.com.runyutai.utils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class xUtilsImageUtils {

    /**
     * @param imageView    需要配置的控件
     * @param iconUrl      图片地址
     * @param isCircluar   是否圆形
     * @param scaleType    scaleType规则
     * @param loadingImage 加载中图标
     * @param loadFailureImage  加载失败图标
     */

    public static void displayImage(ImageView imageView, String iconUrl, boolean isCircluar, ImageView.ScaleType scaleType, int loadingImage, int loadFailureImage) {
        // The options are rebuilt on every call. loadingImage and loadFailureImage are drawable
        // resource ids shown while loading and after a failure.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(scaleType)                       // 图片缩放模式
                .setCircular(isCircluar)                            // 是否是圆形
                .setLoadingDrawableId(loadingImage)                 // 加载中默认显示图片
                .setFailureDrawableId(loadFailureImage)             // 加载失败后默认显示图片
                .build();
        // Loading runs asynchronously, so the view is filled later.
        x.image().bind(imageView, iconUrl, imageOptions);
    }
}
