/*
 * Keeps app-wide settings in the SPUtils key-value store as static getter and setter pairs, each
 * bound to one fixed key, so one screen can read what another wrote without sharing an object.
 * Each getter passes its own fallback for an unset key: most string settings use "0", the URL,
 * logo, ticket and phone ones use "", boolean flags use true and the rate uses 0. Three getters
 * also take a caller default that applies only when the stored string is empty. Message read flags
 * are the one case keyed by a caller-supplied string.
 */
package belvavia.com.runyutai.utils;

import android.text.TextUtils;

/**
 * //本地存储
 * mallType 商城id
 * userId 用户ID
 * ResUrl 下载apk地址
 * Oval 标识首页弹窗
 */

public class UserManager {

    /**
     * 商城类型
     */

    public static String getMallType() {
        //没有缓存过商城类型，使用默认的值
        return SPUtils.getString("MallType", "gh_6ff5c30c8360");
    }

    public static String getMallType(String defaultValue) {
        // getMallType() already returns its built-in id when the key is unset, so defaultValue is
        // used only when an empty string or null was stored; the store is read twice here.
        return !TextUtils.isEmpty(getMallType()) ? getMallType(): defaultValue;
    }

    public static void setMallType(String MallType) {
        // Writing "" makes the one-argument overload hand back the caller's default instead of the
        // stored value.
        SPUtils.putString("MallType", MallType);
    }

    /**
     * 下载地址
     */

    public static String getResUrl() {
        return SPUtils.getString("ResUrl", "");
    }

    public static String getResUrl(String defaultValue) {
        // Since getResUrl() yields "" when unset, defaultValue covers both an unset key and a
        // stored empty string.
        return !TextUtils.isEmpty(getResUrl()) ? getResUrl(): defaultValue;
    }

    public static void setResUrl(String ResUrl) {
        SPUtils.putString("ResUrl", ResUrl);
    }

    /**
     * 用户id
     */

    public static String getUserID() {
        return SPUtils.getString("UserID", "0");
    }

    public static String getUserID(String defaultValue) {
        // An unset key already reads as "0", so defaultValue appears only after an empty value is
        // stored, e.g. setUserID("") then getUserID("x") returns "x".
        return !TextUtils.isEmpty(getUserID()) ? getUserID(): defaultValue;
    }

    public static void setUserID(String UserID) {
        SPUtils.putString("UserID", UserID);
    }

    /**
     * 商店id
     */
    public static void setShopID(String ShopID) {
        // The key is lower-case "shopId", unlike the capitalised keys of most settings here, so
        // reads must go through getShopID.
        SPUtils.putString("shopId", ShopID);
    }

    /**
     * 商店id
     */
    public static String getShopID() {
        return SPUtils.getString("shopId", "0");
    }

    /**
     * 绑定手机号标识
     */
    public static void setMobile(String mobile) {
        SPUtils.putString("mobile", mobile);
    }
    /**
     * 绑定手机号标识
     */
    public static String getMobile() {
        return SPUtils.getString("mobile", "0");
    }

    /**
     * wxCode
     */
    public static void setWXCode(String wxCode) {
        SPUtils.putString("wxCode", wxCode);
    }

    /**
     * wxCode
     */
    public static String getWXCode() {
        return SPUtils.getString("wxCode", "0");
    }

    /**
     * Lvcode
     */
    public static void setLvCode(String LvCode) {
        SPUtils.putString("LvCode", LvCode);
    }

    /**
     * Lvcode
     */
    public static String getLvCode() {
        return SPUtils.getString("LvCode", "0");
    }
    /**
     * member
     */
    public static void setMember(String member) {
        SPUtils.putString("member", member);
    }

    /**
     * member
     */
    public static String getMember() {
        return SPUtils.getString("member", "0");
    }
    /**
     * firstUse
     */
    public static void setFirstUse(String first) {
        SPUtils.putString("FirstUse", first);
    }

    /**
     * firstUse
     */
    public static String getFirstUse() {
        return SPUtils.getString("FirstUse", "0");
    }

    /**
     * 消息阅读状态
     */

    public static Boolean setMessageRead(String code, boolean flag) {
        // The code string itself is the key, in the same store as fixed keys such as "isLogin" and
        // "Oval"; the put result is returned.
        return SPUtils.putBoolean(code, flag);
    }

    public static boolean getMessageRead(String code) {
        // A code never written reads as true.
        return SPUtils.getBoolean(code, true);
    }

    public static Boolean setLogin(boolean flag) {
        return SPUtils.putBoolean("isLogin", flag);
    }

    public static boolean isLogin() {
        // Reads true until setLogin(false) has been stored.
        return SPUtils.getBoolean("isLogin", true);
    }
    /**
     * 截断的toke
     */
    public static void setappTicket(String appTicket) {
        SPUtils.putString("appTicket", appTicket);
    }

    /**
     * 截断的toke
     */
    public static String getappTicket() {
        return SPUtils.getString("appTicket", "");
    }

    /**
     * 提现的折扣
     */
    public static void setwithdrawalRate(float withdrawalRate) {
        SPUtils.putFloat("withdrawalRate", withdrawalRate);
    }

    /**
     * 提现的折扣
     */
    public static float getwithdrawalRate() {
        // Reads 0 until setwithdrawalRate has run.
        return SPUtils.getFloat("withdrawalRate", 0);
    }
   /**
     * 购物车商品个数
     */
    public static void setNums(String Nums) {
        SPUtils.putString("Nums", Nums);
    }

    /**
     * 购物车商品个数
     */
    public static String getNums() {
        // The count is kept as text, so callers parse it; unset reads "0".
        return SPUtils.getString("Nums", "0");
    }
    /**
     * 首页弹窗
     */

    public static boolean getOvalDimmedLayer() {
        // Reads true until setOvalDimmedLayer(false) is stored.
        return SPUtils.getBoolean("Oval", true);
    }

    public static void setOvalDimmedLayer(boolean Oval) {
        SPUtils.putBoolean("Oval", Oval);
    }

    /**
     * 店铺logo
     */
    public static void setLogoUrl(String LogoUrl) {
        SPUtils.putString("LogoUrl", LogoUrl);
    }

    /**
     * 店铺logo
     */
    public static String getLogoUrl() {
        return SPUtils.getString("LogoUrl", "");
    }

    /**
     * 分享介绍
     */
    public static void setDescriptionUrl(String DescriptionUrl) {
        SPUtils.putString("DescriptionUrl", DescriptionUrl);
    }

    /**
     * 分享介绍
     */
    public static String getDescriptionUrl() {
        return SPUtils.getString("DescriptionUrl", "");
    }
    /**
     * 联系客服
     */
    public static void setServicePhone(String servicePhone) {
        SPUtils.putString("servicePhone", servicePhone);
    }

    /**
     * 联系客服
     */
    public static String getServicePhone() {
        return SPUtils.getString("servicePhone", "");
    }

    /**
     * H5返回键能否返回
     */
    public static Boolean setH5back(boolean flag) {
        return SPUtils.putBoolean("H5back", flag);
    }

    public static boolean isH5back() {
        // Reads true until setH5back(false) is stored.
        return SPUtils.getBoolean("H5back", true);
    }
}
