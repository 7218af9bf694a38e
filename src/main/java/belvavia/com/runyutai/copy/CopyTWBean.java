/*
 * Picture-and-text posts decoded by Gson from a JSON array; each post carries its text, its image
 * addresses and the ids of the goods tied to it.
 */
package belvavia.com.runyutai.copy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One picture-and-text post of PageArticleList.
 */
public class CopyTWBean {
    private String text;
    /**
     * A post whose JSON has no imgURLList key leaves this null, not an empty list.
     */
    private List<String> imgURLList;    //图片
    private List<String> goodsList;    //关联商品id

    public String getText() {
        return text;
    }

    public List<String> getImgURLList() {
        return imgURLList;
    }

    public List<String> getGoodsList() {
        return goodsList;
    }

    /**
     * Returns null for null text and for text Gson rejects, so callers cannot tell the two apart.
     */
    public static List<CopyTWBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<CopyTWBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
