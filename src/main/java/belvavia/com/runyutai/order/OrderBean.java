/*
 * Holds one order row from a JSON order list, with a nested Data block and a list of line items,
 * and turns a JSON array string into a list of these through getclazz2. Gson fills the private
 * fields by matching JSON keys to field names, so renaming a field changes which key it reads. The
 * getters and setters only pass values through, with no checks or conversion. Totals, fees and
 * commission are int, costFreight is a String, and discount and discountRate are boxed Double, so
 * an absent key leaves the ints at 0 and the boxed values at null.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：订单实体对象
 */
public class OrderBean implements Serializable {

    /**
     * Filled by Gson from the key data; stays null when the JSON has no such key.
     */
    private Data data;

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    private String expressInfo;



    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * A primitive int, so a missing key reads as 0 rather than null, and a real score of 0 cannot
     * be told apart from an absent one.
     */
    private int score;


    private String id;
    private String code;
    private String createDate;
    private String expressNum;
    private String dlyTypeId;
    private String transactionStatus;
    private String referee;
    private String refereeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getMyselfFe() {
        return myselfFe;
    }

    public String getReferee() {
        return referee;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
    }

    public void setMyselfFe(int myselfFe) {
        this.myselfFe = myselfFe;
    }

    //追加代理费
    private int myselfFe;

      //一级代理费
    private int agentFee1;
    //二级代理费
    private int agentFee;

    public int getAgentFee1() {
        return agentFee1;
    }

    public void setAgentFee1(int agentFee1) {
        this.agentFee1 = agentFee1;
    }

    public int getAgentFee() {
        return agentFee;
    }

    public void setAgentFee(int agentFee) {
        this.agentFee = agentFee;
    }


    //折扣额
    private Double discount;
    /**
     * Boxed like discount, so both stay null when their keys are absent, and must be checked
     * before being unboxed into arithmetic.
     */
    private Double discountRate;

    public void setSelf(Boolean self) {
        this.self = self;
    }

    /**
     * Returns a Boolean that is null when the JSON left the key out; using it directly in a
     * condition then throws a NullPointerException.
     */
    public Boolean getSelf() {
        return self;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public Double getDiscount() {
        return discount;
    }



    public void setDiscount(Double discount) {
        this.discount = discount;
    }




    /**
     * This and the other amount fields are int, so a JSON value with a fraction such as 12.5 makes
     * Gson throw. getclazz2 then drops the whole list, not just this order.
     */
    public int getCommission() {
        return commission;
    }

    public String getPlanPayDate() {
        return planPayDate;
    }

    public void setPlanPayDate(String planPayDate) {
        this.planPayDate = planPayDate;
    }

    //预计还款时间
    private String planPayDate;
    //门店佣金总金额
    private int commission;


    public void setCommission(int commission) {
        this.commission = commission;
    }


    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }


    private String shipName;
    //合计金额
    private int totalAmount;
    //运费
    private String costFreight;
    //最终金额
    private int finalAmount;

    //是否自提
    private Boolean self;

    //商品信息
    private List<orderItems> orderItems;



    public String getExpressNum() {
        return expressNum;
    }

    public void setExpressNum(String expressNum) {
        this.expressNum = expressNum;
    }

    public String getDlyTypeId() {
        return dlyTypeId;
    }

    public void setDlyTypeId(String dlyTypeId) {
        this.dlyTypeId = dlyTypeId;
    }




    /**
     * Lists most fields, but data, expressInfo, score, referee, refereeName, discount,
     * discountRate and planPayDate are left out, so logged output does not show them.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "shipName='" + shipName + '\'' +
                ", totalAmount=" + totalAmount +
                ", costFreight='" + costFreight + '\'' +
                ", finalAmount=" + finalAmount +
                ", commission=" + commission +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", self=" + self +
                ", orderItems=" + orderItems +
                ", id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", createDate='" + createDate + '\'' +
                ", expressNum='" + expressNum + '\'' +
                ", dlyTypeId='" + dlyTypeId + '\'' +
                ", dlyTypeName='" + dlyTypeName + '\'' +
                ", myselfFe=" + myselfFe +
                ", agentFee1=" + agentFee1 +
                ", agentFee=" + agentFee +
                '}';
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(int finalAmount) {
        this.finalAmount = finalAmount;
    }




    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    /**
     * Returned as the raw String from JSON and never parsed here, unlike the int amounts, so
     * callers must parse it themselves before using it as a number.
     */
    public String getCostFreight() {
        return costFreight;
    }

    public void setCostFreight(String costFreight) {
        this.costFreight = costFreight;
    }


    /**
     * One line item of an order. It is a non-static inner class, so each instance belongs to an
     * OrderBean instance. The constructor sets all eight fields, which are also public, so direct
     * access and the accessors reach the same values. agentFee and price are Strings, while nums
     * and commission are int.
     */
    public class orderItems implements java.io.Serializable {

        public orderItems(String agentFee, int nums, goods goods, String price, int commission, boolean commented, String id, String productId) {
            this.agentFee = agentFee;
            this.nums = nums;
            this.goods = goods;
            this.price = price;
            this.commission = commission;
            this.commented = commented;
            this.id = id;
            this.productId = productId;
        }

        public  String agentFee;
        public  int nums;
        public  goods goods;
        public  String price;
        public  int commission;
        public  boolean  commented;
        public  String id;
        public  String productId;

        public String getAgentFee() {
            return agentFee;
        }

        public void setAgentFee(String agentFee) {
            this.agentFee = agentFee;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public belvavia.com.runyutai.order.goods getGoods() {
            return goods;
        }

        public void setGoods(belvavia.com.runyutai.order.goods goods) {
            this.goods = goods;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public boolean isCommented() {
            return commented;
        }

        public void setCommented(boolean commented) {
            this.commented = commented;
        }


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Lists all eight fields of the item.
         */
        @Override
        public String toString() {
            return "orderItems{" +
                    "agentFee='" + agentFee + '\'' +
                    ", nums='" + nums + '\'' +
                    ", goods=" + goods +
                    ", price='" + price + '\'' +
                    ", commission=" + commission +
                    ", commented=" + commented +
                    ", id='" + id + '\'' +
                    ", productId='" + productId + '\'' +
                    '}';
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bean.
     */
    public List<belvavia.com.runyutai.order.OrderBean.orderItems> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<belvavia.com.runyutai.order.OrderBean.orderItems> orderItems) {
        this.orderItems = orderItems;
    }



    private String dlyTypeName;

    public String getDlyTypeName() {
        return dlyTypeName;
    }

    public void setDlyTypeName(String dlyTypeName) {
        this.dlyTypeName = dlyTypeName;
    }

    //获取list   解析集合
    public static List<OrderBean> getclazz2(String result){

        // Returns null in two cases, a null input and any exception while parsing, so callers must
        // test for null as well as for an empty list. A valid JSON array such as [] yields an
        // empty list.
        List<OrderBean> data=null;
        if(result==null){
            return data;
        }
        try {

            Gson mGson=new Gson();
            data=new ArrayList<OrderBean>();

            // The anonymous TypeToken subclass carries the generic type List<OrderBean> at
            // runtime, so Gson builds OrderBean elements rather than generic maps. The list Gson
            // returns becomes the result.
            data=mGson.fromJson(result, new TypeToken<List<OrderBean>>() {
            }.getType());

        }catch (Exception e){
            e.printStackTrace();
            // Reset so a failed parse always returns null; the exception is only printed, not
            // passed on to the caller.
            data=null;
        }
        return data;

    }


    /**
     * Nested block read from the key data. Like orderItems it is a non-static inner class, with
     * public fields and no accessors. The int fields layer, agentId, goldScore and bonusScore
     * default to 0, and the Strings to null, when their keys are absent.
     */
    public class Data implements Serializable{
        public int layer;
        public int agentId;
        public String code;
        public String name;
        public String referee;
        public String refereeName;
        public String status;
        public int goldScore;
        public int bonusScore;
        public String orderDate;
        public String headUrl;


    }

}
