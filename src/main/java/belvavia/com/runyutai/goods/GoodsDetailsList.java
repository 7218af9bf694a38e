/*
 * Holds four strings, goods, goodsImages, goodsSpec and productId, and builds them from a JSON
 * object string in getListBean.
 */
package belvavia.com.runyutai.goods;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 商品评价
 */
public class GoodsDetailsList {

    private String goods;
    private String goodsImages;
    private String goodsSpec;
    private String productId;
    public GoodsDetailsList() {
    }
    /**
     * Arguments run images, goods, spec, id, not in field order, so callers must pass them
     * positionally in that order.
     */
    public GoodsDetailsList(String goodsImages, String goods, String goodsSpec,  String productId) {
        this.goodsImages = goodsImages;
        this.goods = goods;
        this.goodsSpec = goodsSpec;
        this.productId = productId;
    }
    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(String goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "GoodsDetailsList{" +
                "goods='" + goods + '\'' +
                ", goodsImages='" + goodsImages + '\'' +
                ", productId='" + goodsSpec + '\'' +
                '}';
    }
    public static GoodsDetailsList getListBean(String str){
        // Null or empty input returns null without parsing.
        if(TextUtils.isEmpty(str))
            return null;

        try {
            GoodsDetailsList bean = new GoodsDetailsList();
            // optString yields an empty string for a missing key instead of throwing, so only
            // malformed JSON reaches the catch, which prints the trace and returns null.
            JSONObject job = new JSONObject(str);
            // Values are read by key and passed in the constructor's order, images first.
            bean = new GoodsDetailsList(job.optString("goodsImages").toString(), job.optString("goods").toString(), job.optString("goodsSpec").toString(), job.optString("productId").toString());

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
