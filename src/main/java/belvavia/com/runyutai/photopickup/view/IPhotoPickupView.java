/*
 * Callbacks a photo pickup view implements to receive a finished refresh with a map of image
 * properties, and ready thumbnail or large bitmaps along with the caller's payload object.
 */
package belvavia.com.runyutai.photopickup.view;

import android.graphics.Bitmap;

import java.util.HashMap;

import belvavia.com.runyutai.photopickup.utils.MediaUtils;

public interface IPhotoPickupView {
    void onRefreshComplete(String who, HashMap<String, MediaUtils.ImageProperty> changePath);

    void onThumbnailBitmapReady(Object payload, MediaUtils.ImageProperty imageProperty, Bitmap thumbnailBitmap);

    void onLargeBitmapReady(Object payload, MediaUtils.ImageProperty imageProperty, Bitmap largeBitmap);
}
