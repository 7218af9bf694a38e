package belvavia.com.runyutai.jpush;

import com.google.gson.Gson;

/**
 * The session JSON of a push message: title, subTitle and imgUrl (a full URL or a path on the
 * image host).
 */
public class JPushBean {
    private String title;
    private String subTitle;
    private String imgUrl;

    /**
     * Null when the text is null or can't be parsed.
     */
    public static JPushBean getclazz1(String str) {
        JPushBean bean = null;
        if (str == null) {
            return bean;
        }
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(str, JPushBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
