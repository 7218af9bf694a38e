/*
 * One product of a goods, decoded by Gson from the FindProduct object: title, price, spec text,
 * discount, discount rate and stock.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;

/**
 * A product (one spec of a goods) from FindProduct.
 */
public class ProductBean {
    private String title;
    /**
     * Held as text; Gson also accepts a JSON number here and keeps its digits as a string.
     */
    private String price;    //售价(元)
    private String desc;    //规格
    private String discount;    //每件优惠(分)
    private String discountRate;
    /**
     * A missing store key leaves 0, while a non-numeric value makes the whole parse fail, so
     * getclazz1 returns null.
     */
    private int store;    //库存

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public int getStore() {
        return store;
    }

    public static ProductBean getclazz1(String str) {
        ProductBean bean = null;
        if (str == null) {
            return bean;
        }
        try {
            bean = new Gson().fromJson(str, ProductBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
