package belvavia.com.runyutai.jpush;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One article of a push message: title, description, picUrl (a full URL or a path on the image
 * host) and url (the detail page).
 */
public class Item {
    private String title;
    private String description;
    private String picUrl;
    private String url;

    /**
     * Null when the text is null or can't be parsed.
     */
    public static List<Item> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        List<Item> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(data, new TypeToken<List<Item>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
