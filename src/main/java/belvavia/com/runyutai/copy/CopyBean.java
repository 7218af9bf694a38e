/*
 * Gson data holder for one article entry in a paged article list. getclazz2 parses it from the
 * text of a JSON array.
 */
package belvavia.com.runyutai.copy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One advertorial article of PageArticleByCatName.
 */
public class CopyBean {
    private String id;
    private String title;
    private String images;    //封面
    private String createDate;
    /**
     * Integer rather than int, so a count that is absent or null stays null instead of 0, and
     * unboxing it without a check throws NullPointerException.
     */
    private Integer shares;
    private Integer sharesVMShow;    //显示的分享次数

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getShares() {
        return shares;
    }

    public Integer getSharesVMShow() {
        return sharesVMShow;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<CopyBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The TypeToken carries the element type past erasure, so Gson builds CopyBean objects
            // and not generic maps.
            return new Gson().fromJson(data, new TypeToken<List<CopyBean>>() {
            }.getType());
        } catch (Exception e) {
            // Any parse error is printed and becomes null, while an input of "[]" gives an empty
            // list.
            e.printStackTrace();
            return null;
        }
    }
}
