package belvavia.com.runyutai.photopickup.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class FileSizeUtil {

    /**
     * Reads only the size of the image (outWidth / outHeight), not its pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * Writes the image scaled down to reqWidth x reqHeight into the cache directory and returns
     * the new file's path; deleteSrc also removes the source. Returns srcPath when the image
     * can't be decoded or written.
     */
    public static String compressBitmap(Context context, String srcPath, Bitmap.CompressFormat format,
                                        int reqWidth, int reqHeight, boolean deleteSrc) {
        BitmapFactory.Options options = getBitmapOptions(srcPath);
        if (reqWidth <= 0 || reqHeight <= 0 || options.outWidth <= 0 || options.outHeight <= 0) {
            return srcPath;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        if (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        File out = new File(context.getCacheDir(), "compress_" + System.nanoTime()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(format, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return srcPath;
        }
        if (deleteSrc) {
            new File(srcPath).delete();
        }
        return out.getAbsolutePath();
    }
}
