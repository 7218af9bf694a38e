/*
 * Serializable product model that Gson fills from JSON by matching field names, such as the goods
 * of an order item whose share logo and name the order screen shows. getclazz2 turns a JSON array
 * string into a list of these objects. The constructor sets only thumbnail, name and price; every
 * other field keeps its Java default until set or parsed.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import belvavia.com.runyutai.goods.TagBean;

/**
 * Serializable, so instances can be put in Intent extras or Bundles.
 */
public class goods  implements Serializable{

    /**
     * thumbnailPic: 商品缩略图
     * name: 商品名称
     * price: 商品价格
     */
    private String thumbnailPic;
    private String name;
    private double price;
    /**
     * A whole number, unlike price, discountRate and mktprice, which are doubles.
     */
    private int commission;
    private String id;
    private int store;
    private String bigPic;
    private String bannerImg;
    private String goodsParameter;
    private String pdtDesc;
    private double discountRate;
    private double mktprice;
    private String shopShowImg;
    private String shareLogo;

    /**
     * Filled as a list of TagBean when the JSON carries commentStars.
     */
    private List<TagBean> commentStars;

    public List<TagBean> getCommentStars() {
        return commentStars;
    }

    public void setCommentStars(List<TagBean> commentStars) {
        this.commentStars = commentStars;
    }

    /**
     * Sets only thumbnailPic, name and price.
     */
    public goods(String thumbnailPic, String name, double price) {
        this.thumbnailPic = thumbnailPic;
        this.name = name;
        this.price = price;
    }


    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public String getShopShowImg() {
        return shopShowImg;
    }

    public void setShopShowImg(String shopShowImg) {
        this.shopShowImg = shopShowImg;
    }

    public double getMktprice() {
        return mktprice;
    }

    public void setMktprice(double mktprice) {
        this.mktprice = mktprice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public String getPdtDesc() {
        return pdtDesc;
    }

    public void setPdtDesc(String pdtDesc) {
        this.pdtDesc = pdtDesc;
    }

    public String getGoodsParameter() {
        return goodsParameter;
    }

    public void setGoodsParameter(String goodsParameter) {
        this.goodsParameter = goodsParameter;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getThumbnailPic() {
        return thumbnailPic;
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.thumbnailPic = thumbnailPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    @Override
    public String toString() {
        // Covers only thumbnail, name and price, with price in quotes, for example
        // goods{thumbnailPic='a.png', name='Tea', price='9.5'}.
        return "goods{" +
                "thumbnailPic='" + thumbnailPic + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                '}';
    }

    /**
     * Returns null for null input or JSON that fails to parse (the goods list of the home page).
     */
    public static List<goods> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass captures List<goods>, so Gson builds goods objects
            // for each element rather than maps.
            return new Gson().fromJson(data, new TypeToken<List<goods>>() {
            }.getType());
        } catch (Exception e) {
            // Any exception, including malformed JSON, is logged before null is returned.
            e.printStackTrace();
            return null;
        }
    }
}
