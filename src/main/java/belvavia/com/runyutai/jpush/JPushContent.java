package belvavia.com.runyutai.jpush;

import com.google.gson.Gson;

/**
 * The content JSON of a push message: createTime (epoch milliseconds), title, content (HTML) and
 * item (the JSON array text of its Items).
 */
public class JPushContent {
    private long createTime;
    private String title;
    private String content;
    private String item;

    /**
     * Null when the text is null or can't be parsed.
     */
    public static JPushContent getclazz1(String str) {
        JPushContent bean = null;
        if (str == null) {
            return bean;
        }
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(str, JPushContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getItem() {
        return item;
    }
}
