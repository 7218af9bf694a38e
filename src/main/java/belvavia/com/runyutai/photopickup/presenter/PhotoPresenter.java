/*
 * Drives the image grid of a comment form, using EvaluateActivity.mSelectedImgPros as the one
 * shared list. updateImgGrid redraws the grid from that list, and its add cell opens
 * PhotoPickupActivity to pick images. pickPhotoResult uploads each pick, and showUploadView adds
 * the uploaded image with its url and redraws. A tap on an image opens the picker in view mode,
 * and lookImageResult takes back what is left. initView must run before any redraw.
 */
package belvavia.com.runyutai.photopickup.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import belvavia.com.runyutai.R;
import belvavia.com.runyutai.order.EvaluateActivity;
import belvavia.com.runyutai.photopickup.utils.MediaUtils;
import belvavia.com.runyutai.photopickup.view.PhotoPickupActivity;
import belvavia.com.runyutai.photopickup.widget.SimpleGrid;
import belvavia.com.runyutai.utils.ToastUtils;
import belvavia.com.runyutai.weight.LoadingDailog;

/**
 * The images of a comment (EvaluateActivity.mSelectedImgPros): the grid shows them and an "add"
 * cell; picked images are uploaded and join the list once uploaded; a tap on one opens them for
 * removal.
 */
public class PhotoPresenter extends BasePhotoPresenter implements IPhotoResult {
    /**
     * Request codes the picker is started with; the host activity receives the matching results.
     */
    public static final int REQUEST_PICK = 43009;//添加图片
    public static final int REQUEST_LOOK = 289;//查看图片
    private static final int MAX_IMAGES = 9;

    private Activity mActivity;
    private SimpleGrid mSimpleGrid;

    /**
     * @param type what the images are for, e.g. "feedback"; the upload itself carries no type
     */
    public PhotoPresenter(Activity activity, String type) {
        super(activity);
        mActivity = activity;
        // Registers itself to receive the upload callbacks below.
        setPhotoResult(this);
    }

    public void initView(SimpleGrid simpleGrid) {
        mSimpleGrid = simpleGrid;
    }

    public void updateImgGrid() {
        mSimpleGrid.removeAllViews();
        final ArrayList<MediaUtils.ImageProperty> images = EvaluateActivity.mSelectedImgPros;
        for (MediaUtils.ImageProperty property : images) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mActivity).load(new File(property.fullPath)).error(R.drawable.pic1).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker gets a copy, so removals made there reach the shared list only
                    // through lookImageResult.
                    mActivity.startActivityForResult(PhotoPickupActivity.getIntent(mActivity, new ArrayList<>(images)), REQUEST_LOOK);
                }
            });
            mSimpleGrid.addView(imageView);
        }
        // The add cell appears only below nine images, and the picker is then allowed the
        // remaining count: 3 images allow 6 more.
        if (images.size() < MAX_IMAGES) {
            ImageView add = new ImageView(mActivity);
            add.setScaleType(ImageView.ScaleType.FIT_XY);
            add.setImageResource(R.drawable.add_pictures);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.startActivityForResult(PhotoPickupActivity.getIntent(mActivity, MAX_IMAGES - images.size()), REQUEST_PICK);
                }
            });
            mSimpleGrid.addView(add);
        }
    }

    public void pickPhotoResult(Intent data) {
        ArrayList<MediaUtils.ImageProperty> picked = PhotoPickupActivity.getSelectedImgPros(data);
        LoadingDailog.show(mActivity, "正在上传图片...", false);
        // One upload per picked image; each one finishes separately through showUploadView or
        // showUploadFailureView.
        for (MediaUtils.ImageProperty property : picked) {
            uploadImageUrl(property.fullPath, property);
        }
    }

    public void lookImageResult(Intent data) {
        ArrayList<MediaUtils.ImageProperty> left = PhotoPickupActivity.getSelectedImgPros(data);
        // Null data, as when the viewer is left without removing anything, leaves the list as it
        // was.
        if (left != null) {
            EvaluateActivity.setDelImgs(left);
            updateImgGrid();
        }
    }

    @Override
    public void showUploadView(String imgUrl, MediaUtils.ImageProperty imageProperty) {
        imageProperty.url = imgUrl;
        ArrayList<MediaUtils.ImageProperty> images = new ArrayList<>(EvaluateActivity.mSelectedImgPros);
        // The image is appended to a copy, which then replaces the list through setDelImgs; an
        // upload arriving when nine images are already listed is dropped.
        if (images.size() < MAX_IMAGES) {
            images.add(imageProperty);
        }
        EvaluateActivity.setDelImgs(images);
        updateImgGrid();
    }

    @Override
    public void showUploadFailureView(MediaUtils.ImageProperty imageProperty) {
        ToastUtils.showShort("图片上传失败");
    }
}
