package belvavia.com.runyutai.photopickup.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class MediaUtils {

    /**
     * A chosen image: its file on the device, and its address once uploaded.
     */
    public static class ImageProperty implements Serializable {
        public String fullPath;
        public String url;

        public ImageProperty(String fullPath) {
            this.fullPath = fullPath;
        }
    }

    /**
     * The file of a picked image: a file uri's own path, otherwise a copy of the content in the
     * cache directory. Returns null when the content can't be read.
     */
    public static String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }
}
