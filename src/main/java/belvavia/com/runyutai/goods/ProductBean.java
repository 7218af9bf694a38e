/*
 * Holds one product specification entry (product, goods, spec value and their ids) as plain
 * strings, and parses a JSON array of such entries into a list with Gson. Instances come from the
 * full constructor, the setters, or Gson writing straight into the private fields by name. Because
 * of that, JSON keys must match the field names exactly, and renaming a field changes which key
 * fills it.
 */
package belvavia.com.runyutai.goods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性
 */

public class ProductBean {
    private String productId;
    private String goodsId;
    private String specValue;
    private String specValueId;
    private String id;
    public ProductBean(String productId, String goodsId, String specValue, String specValueId, String id) {
        this.productId = productId;
        this.goodsId = goodsId;
        this.specValue = specValue;
        this.specValueId = specValueId;
        this.id = id;
    }

    /**
     * Gson uses this no-arg constructor when parsing, so any field whose key is missing from the
     * JSON stays null.
     */
    public ProductBean() {
    }

    @Override
    public String toString() {
        return "ProductBean{" +
                "productId='" + productId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", specValue='" + specValue + '\'' +
                ", specValueId='" + specValueId + '\'' +
                ", id='" + id + '\'' +
                '}';
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }

    public String getSpecValueId() {
        return specValueId;
    }

    public void setSpecValueId(String specValueId) {
        this.specValueId = specValueId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null for null input or for any parse failure, after printing the trace. Gson also
     * returns null for the JSON text null, while "[]" yields an empty list, so callers must check
     * for null before iterating.
     */
    public static List<ProductBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        List<ProductBean> list;
        try {
            Gson gson = new Gson();
            List<ProductBean> pics = new ArrayList<>();
            // The anonymous TypeToken subclass keeps the List<ProductBean> type at runtime, so
            // Gson builds ProductBean elements instead of generic maps.
            list = gson.fromJson(data,
                    new TypeToken<List<ProductBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;

    }
}
