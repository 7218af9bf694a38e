package belvavia.com.runyutai.goods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One spec group of a goods ("goodsSpec" of FindGoodsDetails) with the products of each spec value.
 */
public class GoodsSpecBean {
    private String specName;    //规格名
    private List<ProductBean> goodsSpecIndices;

    public String getSpecName() {
        return specName;
    }

    public List<ProductBean> getGoodsSpecIndices() {
        return goodsSpecIndices;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<GoodsSpecBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<GoodsSpecBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
