/*
 * Gson model of the payment parameters in the CreatePayProperty reply, all kept as strings. The
 * fields have only getters and are filled by getclazz1 from one JSON object.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;

/**
 * WeChat pay parameters of CreatePayProperty.
 */
public class PlayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static PlayBean getclazz1(String str) {
        PlayBean bean = null;
        if (str == null) {
            return bean;
        }
        // A parse failure is printed and leaves bean null, so callers get null for both bad and
        // missing input.
        try {
            bean = new Gson().fromJson(str, PlayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
