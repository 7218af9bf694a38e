/*
 * Home-page banners decoded by Gson from ListBanner's JSON array: the image to show, the address
 * it links to and its name.
 */
package belvavia.com.runyutai.home;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One banner of the home page (ListBanner).
 */
public class BananerBean {
    private String imageUrl;
    private String linkUrl;
    private String name;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public static List<BananerBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Any parse error is printed and turned into null instead of reaching the caller.
            return new Gson().fromJson(data, new TypeToken<List<BananerBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
