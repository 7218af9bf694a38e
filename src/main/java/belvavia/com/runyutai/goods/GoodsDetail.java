/*
 * Holds one product's detail record as plain private fields with getters and setters, plus nested
 * promotion dates, review tag entries and product tags. getclazz1 builds an instance from a JSON
 * string with Gson, which fills fields by matching JSON keys to these exact field names, so
 * renaming a field changes what is parsed. The class is Serializable, so a whole instance can be
 * written out, and that also writes every non-transient object it holds.
 */
package belvavia.com.runyutai.goods;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetail implements Serializable{

    /**
     * Every field keeps its Java default when the JSON omits its key: 0 or 0.0 for numbers, false
     * for gabalnara and null for strings, lists and activity.
     */
    private String id;
    private String name;
    private String shortName;
    private String bigPic;
    private double price;
    private int distribution;
    private double discountRate;
    private double mktprice;
    private String intro;
    /**
     * An int held apart from the double discountRate; no method here converts between them.
     */
    private int discount;
    private int store;
    private double agentPrice;
    private double agentPrice1;
    /**
     * Purchase counts are kept as the strings received, not parsed into numbers.
     */
    private String buyCount;
    private String virtualBuyCoun;
    private String shareSubTitle;
    private String shareTitle;
    private String productionPlace;
    /**
     * Holds the nested activity object with its start and end dates as unparsed strings; null when
     * the JSON has no activity key.
     */
    private activity activity;
    private String type;
    private boolean gabalnara;
    /**
     * Review tag entries as name and value pairs; null rather than empty when the key is missing.
     */
    private List<CommentStars> commentStars;
    private String shareLogo;
    private String pdtDesc;

    /**
     * Product tags parsed into GoodTag objects; null when the JSON has no tagList key.
     */
    private List<GoodTag> tagList;

    public String getProductionPlace() {
        return productionPlace;
    }

    public void setProductionPlace(String productionPlace) {
        this.productionPlace = productionPlace;
    }

    public List<GoodTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<GoodTag> tagList) {
        this.tagList = tagList;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public String getPdtDesc() {
        return pdtDesc;
    }

    public void setPdtDesc(String pdtDesc) {
        this.pdtDesc = pdtDesc;
    }

    public List<CommentStars> getCommentStars() {
        return commentStars;
    }

    public void setCommentStars(List<CommentStars> commentStars) {
        this.commentStars = commentStars;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    //        单次限购量
        private  int  purchaseNum;
    //        单次最大购买量
        private int onceMaxLimit;
    //        单日限购量
        private  int  daysMaxLimit;
    //        最大购买量
        private  int  buyMaxLimit;
    //        单日店铺购买量
        private int daysPurchaseNum;

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public int getOnceMaxLimit() {
        return onceMaxLimit;
    }

    public void setOnceMaxLimit(int onceMaxLimit) {
        this.onceMaxLimit = onceMaxLimit;
    }

    public int getDaysMaxLimit() {
        return daysMaxLimit;
    }

    public void setDaysMaxLimit(int daysMaxLimit) {
        this.daysMaxLimit = daysMaxLimit;
    }

    public int getBuyMaxLimit() {
        return buyMaxLimit;
    }

    public void setBuyMaxLimit(int buyMaxLimit) {
        this.buyMaxLimit = buyMaxLimit;
    }

    public int getDaysPurchaseNum() {
        return daysPurchaseNum;
    }

    public void setDaysPurchaseNum(int daysPurchaseNum) {
        this.daysPurchaseNum = daysPurchaseNum;
    }

    /**
     * A second accessor pair over the same purchaseNum field as getPurchaseNum, so writing through
     * either setter changes what both getters return.
     */
    public int getBuyPurchaseNum() {
        return purchaseNum;
    }

    public void setBuyPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public activity getActivity() {
        return activity;
    }

    public void setActivity(activity activity) {
        this.activity = activity;
    }

    /**
     * Static, so an instance needs no enclosing GoodsDetail; Serializable, because serializing a
     * GoodsDetail also writes this field. With no toString of its own, it prints as class name and
     * hash code.
     */
    static class activity implements Serializable {
        public String endDate;
        public String startDate;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public int getDistribution() {
        return distribution;
    }

    public void setDistribution(int distribution) {
        this.distribution = distribution;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMktprice() {
        return mktprice;
    }

    public void setMktprice(double mktprice) {
        this.mktprice = mktprice;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public double getAgentPrice() {
        return agentPrice;
    }

    public void setAgentPrice(double agentPrice) {
        this.agentPrice = agentPrice;
    }

    public double getAgentPrice1() {
        return agentPrice1;
    }

    public void setAgentPrice1(double agentPrice1) {
        this.agentPrice1 = agentPrice1;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getVirtualBuyCoun() {
        return virtualBuyCoun;
    }

    public void setVirtualBuyCoun(String virtualBuyCoun) {
        this.virtualBuyCoun = virtualBuyCoun;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public boolean isGabalnara() {
        return gabalnara;
    }


    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public void setGabalnara(boolean gabalnara) {
        this.gabalnara = gabalnara;
    }

    /**
     * Leaves out shortName, productionPlace, shareLogo, pdtDesc and tagList, and quotes most
     * values, e.g. a price of 12.5 prints as price='12.5'.
     */
    @Override
    public String toString() {
        return "GoodsDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", bigPic='" + bigPic + '\'' +
                ", distribution='" + distribution + '\'' +
                ", price='" + price + '\'' +
                ", mktprice='" + mktprice + '\'' +
                ", intro='" + intro + '\'' +
                ", store='" + store + '\'' +
                ", agentPrice='" + agentPrice + '\'' +
                ", agentPrice1='" + agentPrice1 + '\'' +
                ", buyCount='" + buyCount + '\'' +
                ", virtualBuyCoun='" + virtualBuyCoun + '\'' +
                ", shareSubTitle='" + shareSubTitle + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", discountRate='" + discountRate + '\'' +
                ", discount='" + discount + '\'' +
                ", activity=" + activity +
                ", type='" + type + '\'' +
                ", gabalnara=" + gabalnara +
                ", commentStars=" + commentStars +
                ", onceMaxLimit=" + onceMaxLimit +
                ", daysMaxLimit=" + daysMaxLimit +
                ", buyMaxLimit=" + buyMaxLimit +
                ", daysPurchaseNum=" + daysPurchaseNum +
                ", purchaseNum=" + purchaseNum +
                '}';
    }

    /**
     * 得到实体对象
     * @param str
     * @return
     */
    public static GoodsDetail getclazz1(String str){
        // Returns null for null input without parsing; a parse exception is printed and also
        // yields null, so callers must check for null in both cases.
        if(str == null)
            return null;
        try {
            Gson gson = new Gson();
            // A new Gson per call with default settings: keys are matched to field names as
            // written, and JSON keys with no matching field are ignored.
            return gson.fromJson(str, GoodsDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
