/*
 * Callback contract a presenter uses to report a photo upload's result to the view.
 */
package belvavia.com.runyutai.photopickup.presenter;

import belvavia.com.runyutai.photopickup.utils.MediaUtils;

public interface IPhotoResult {

    void showUploadView(String imgUrl, MediaUtils.ImageProperty imageProperty);

    void showUploadFailureView(MediaUtils.ImageProperty imageProperty);
}
