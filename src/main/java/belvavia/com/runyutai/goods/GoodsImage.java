package belvavia.com.runyutai.goods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One picture of a goods ("goodsImages" of FindGoodsDetails), a path relative to the image host.
 */
public class GoodsImage {
    private String big;

    public String getBig() {
        return big;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<GoodsImage> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<GoodsImage>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
