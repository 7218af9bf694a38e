/*
 * The upload answer decoded by Gson: a message, the stored file path and the address of the
 * uploaded image.
 */
package belvavia.com.runyutai.storeinfo;

import com.google.gson.Gson;

/**
 * The answer of an image upload.
 */
public class ImageEntry {
    private String message;
    private String uploadFilePath;
    private String url;

    public String getMessage() {
        return message;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null for null text or for text Gson rejects; keys missing from the answer leave their fields
     * null.
     */
    public static ImageEntry getclazz1(String str) {
        ImageEntry bean = null;
        if (str == null) {
            return bean;
        }
        try {
            bean = new Gson().fromJson(str, ImageEntry.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
