/*
 * Holds the full detail of a single order, read from one JSON object by getclazz1: shipping and
 * invoice text, payment and channel values, and a list of line items of its own inner orderItems
 * type. Gson matches JSON keys to the private field names, and the accessors pass values through
 * unchanged. Most amounts are Strings, but discount is a primitive double and discountRate a
 * float, so those two read 0 rather than null when missing. Its line items differ from
 * OrderBean's: nums is a String, and each item can carry a products block holding a description.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;

import java.util.List;

/**
 * Description：订单详情实体对象
 */

public class OrderDetails {

    /**
     * Filled by getclazz1. Unlike OrderBean, finalAmount and commission are Strings, so a
     * fractional finalAmount parses here but not in OrderBean. discount is in yuan, with its fen.
     */
    private String code;
    private String createDate;
    private String invoiceContent;
    private String invoiceTitle;
    private String shipAddr;
    private String shipArea;
    private String shipMobile;
    private String shipName;
    private String costFreight;
    private String finalAmount;
    private String transactionStatus;

    public String getDlyTypeName() {
        return dlyTypeName;
    }

    public void setDlyTypeName(String dlyTypeName) {
        this.dlyTypeName = dlyTypeName;
    }

    private String dlyTypeName;

    private String memberId;
    private String memo;
    private String shipTime;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getShipTime() {
        return shipTime;
    }

    public void setShipTime(String shipTime) {
        this.shipTime = shipTime;
    }

    /**
     * Typed with this class's own orderItems, not OrderBean.orderItems, so items from the two
     * beans cannot be put in one list.
     */
    private List<orderItems> orderItems;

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

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getShipAddr() {
        return shipAddr;
    }

    public void setShipAddr(String shipAddr) {
        this.shipAddr = shipAddr;
    }

    public String getShipArea() {
        return shipArea;
    }

    public void setShipArea(String shipArea) {
        this.shipArea = shipArea;
    }

    public String getShipMobile() {
        return shipMobile;
    }

    public void setShipMobile(String shipMobile) {
        this.shipMobile = shipMobile;
    }

    public String getShipName() {
        return shipName;
    }

    /**
     * A primitive double, so an absent key and a real zero look the same here.
     */
    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getCostFreight() {
        return costFreight;
    }

    public void setCostFreight(String costFreight) {
        this.costFreight = costFreight;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getPaymentCfgId() {
        return paymentCfgId;
    }

    public void setPaymentCfgId(String paymentCfgId) {
        this.paymentCfgId = paymentCfgId;
    }

    public List<OrderDetails.orderItems> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderDetails.orderItems> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * Held as a float, unlike OrderBean's Double, so a rate keeps only about seven significant
     * digits.
     */
    public float getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(float discountRate) {
        this.discountRate = discountRate;
    }

    private String paymentCfgId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    private String channel;
    private double discount;

    private float discountRate;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    private String commission;

    public void setBilling(Boolean billing) {
        this.billing = billing;
    }

    /**
     * Boxed, so it is null when the key was missing and needs a null check before unboxing.
     */
    public Boolean getBilling() {
        return billing;
    }

    private Boolean billing;

    /**
     * Covers the twelve constructor fields only. dlyTypeName, memberId, memo, shipTime,
     * paymentCfgId, channel, discount, discountRate, commission and billing do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "OrderDetails{" +
                "code='" + code + '\'' +
                ", createDate='" + createDate + '\'' +
                ", invoiceContent='" + invoiceContent + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", shipAddr='" + shipAddr + '\'' +
                ", shipArea='" + shipArea + '\'' +
                ", shipMobile='" + shipMobile + '\'' +
                ", shipName='" + shipName + '\'' +
                ", costFreight='" + costFreight + '\'' +
                ", finalAmount='" + finalAmount + '\'' +
                ", transactionStatus='" + transactionStatus + '\'' +
                ", orderItems=" + orderItems +
                '}';
    }


    /**
     * The only constructor, covering twelve fields. The other ten fields are set only through
     * their setters or by Gson.
     */
    public OrderDetails(String code, String createDate, String invoiceContent, String invoiceTitle, String shipAddr, String shipArea, String shipMobile, String shipName, String costFreight, String finalAmount, String transactionStatus, List<OrderDetails.orderItems> orderItems) {
        this.code = code;
        this.createDate = createDate;
        this.invoiceContent = invoiceContent;
        this.invoiceTitle = invoiceTitle;
        this.shipAddr = shipAddr;
        this.shipArea = shipArea;
        this.shipMobile = shipMobile;
        this.shipName = shipName;
        this.costFreight = costFreight;
        this.finalAmount = finalAmount;
        this.transactionStatus = transactionStatus;
        this.orderItems = orderItems;
    }

    //解析订单详情
    public static OrderDetails getclazz1(String result){
        // Returns null for null input, and also when Gson throws, because data is never assigned
        // when fromJson fails. The exception is printed and swallowed.
        OrderDetails data=null;
        if(result==null){
            return data;
        }
        try {

            Gson mGson=new Gson();

            // Reads a single JSON object, not an array; an array string makes fromJson throw,
            // which ends in the catch below.
            data=mGson.fromJson(result,OrderDetails.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;

    }
    /**
     * Package-private holder for an item's products key; pdtDesc is its only field.
     */
    class products{
        public String pdtDesc;
    }

    /**
     * Line item for the detail view. Here nums is a String, unlike the int in
     * OrderBean.orderItems, so arithmetic on it needs parsing first.
     */
    public class orderItems {

        public String agentFee;
        public String nums;
        public goods goods;
        public String price;
        public products products;


        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Shows agentFee, nums and goods only; price and products are left out.
         */
        @Override
        public String toString() {
            return "orderItems{" +
                    "agentFee='" + agentFee + '\'' +
                    ", nums='" + nums + '\'' +
                    ", goods=" + goods +
                    '}';
        }
    }

}
