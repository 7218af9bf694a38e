/*
 * Holds app configuration sent by the server: three image paths, a logo, wechat and alipay flags,
 * which withdrawal channels are enabled, and a withdrawal rate. It also holds a per-person
 * surrender amount, surrender notes and a service phone number. getclazz1 fills an instance from a
 * JSON string with Gson, which matches JSON keys to the private field names, so renaming a field
 * changes which key it reads. Keys absent from the JSON leave booleans false, numbers zero and
 * references null.
 */
package belvavia.com.runyutai.home;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * app 注册是否vip配置 和app 配置信息
 */

public class ConfigBean {
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;

    private int surrenderAmount1;//每个人平台退保额
    private boolean wechat;//微信注册是否vip
    private boolean alipay;//支付宝
    private String logo;
    private  boolean  withdrawalAlipay;//是否可以支付宝提现
    private  boolean  withdrawalBankCard;//是否可以银行卡提现
    private  boolean  withdrawalWeixin;//是否可以微信提现

    public boolean isWithdrawalAlipay() {
        return withdrawalAlipay;
    }

    public void setWithdrawalAlipay(boolean withdrawalAlipay) {
        this.withdrawalAlipay = withdrawalAlipay;
    }

    public boolean isWithdrawalBankCard() {
        return withdrawalBankCard;
    }

    public void setWithdrawalBankCard(boolean withdrawalBankCard) {
        this.withdrawalBankCard = withdrawalBankCard;
    }

    public boolean isWithdrawalWeixin() {
        return withdrawalWeixin;
    }

    public void setWithdrawalWeixin(boolean withdrawalWeixin) {
        this.withdrawalWeixin = withdrawalWeixin;
    }

    public int getSurrenderAmount1() {
        return surrenderAmount1;
    }

    public void setSurrenderAmount1(int surrenderAmount1) {
        this.surrenderAmount1 = surrenderAmount1;
    }

    /**
     * A raw ArrayList, so Gson fills it with its default types: strings stay String, numbers
     * become Double and JSON objects become maps. Readers must cast each element.
     */
    private ArrayList attentionList;//退保说明

    private  String servicePhone;//App 客服电话

    public ArrayList getAttentionList() {
        return attentionList;
    }
    public void setAttentionList(ArrayList attentionList) {
        this.attentionList = attentionList;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public boolean isAlipay() {
        return alipay;
    }

    public void setAlipay(boolean alipay) {
        this.alipay = alipay;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImgPath1() {
        return imgPath1;
    }

    public void setImgPath1(String imgPath1) {
        this.imgPath1 = imgPath1;
    }

    public String getImgPath3() {
        return imgPath3;
    }

    public void setImgPath3(String imgPath3) {
        this.imgPath3 = imgPath3;
    }

    public String getImgPath2() {
        return imgPath2;
    }

    public void setImgPath2(String imgPath2) {
        this.imgPath2 = imgPath2;
    }
    private  float withdrawalRate;//费率

    public float getWithdrawalRate() {
        return withdrawalRate;
    }

    public void setWithdrawalRate(float withdrawalRate) {
        this.withdrawalRate = withdrawalRate;
    }

    /**
     * Only the three image paths are printed; every other field is left out of the log text.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "imgPath1='" + imgPath1 + '\'' +
                ", imgPath2='" + imgPath2 + '\'' +
                ", imgPath3='" + imgPath3 + '\'' +
                '}';
    }

    /**
     * Returns null for null input or any parse error, after printing the trace. One bad value
     * sinks the whole config: "surrenderAmount1":"abc" throws a JsonSyntaxException, which is
     * caught here, so the result is null. Gson also returns null for the JSON text null, so
     * callers must check before use.
     */
    public static ConfigBean getclazz1(String data) {
        if (data == null) {
            return null;
        }
        ConfigBean bean;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(data, ConfigBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bean;

    }

}
