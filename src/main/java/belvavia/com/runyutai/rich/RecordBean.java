/*
 * Holds one withdrawal record from the backend; Gson fills the private fields by name through
 * reflection, the getters only expose them, and getclazz2 turns a JSON array into a list.
 */
package belvavia.com.runyutai.rich;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One withdrawal record of PageAgentReflect.
 */
public class RecordBean {
    private String payType;    //weixin/alipay/bankCard
    private String payAccountName;
    private String payAccount;
    private String payBank;
    private String status;
    private String adminRemark;    //失败原因
    private int score;    //金额(分)
    private String createDate;

    public String getPayType() {
        return payType;
    }

    public String getPayAccountName() {
        return payAccountName;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public String getPayBank() {
        return payBank;
    }

    public String getStatus() {
        return status;
    }

    public String getAdminRemark() {
        return adminRemark;
    }

    public int getScore() {
        return score;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<RecordBean> getclazz2(String data) {
        // Null input returns before any Gson instance is made.
        if (data == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<RecordBean> type, which a
            // plain class literal would lose to erasure.
            return new Gson().fromJson(data, new TypeToken<List<RecordBean>>() {
            }.getType());
        } catch (Exception e) {
            // A parse failure is printed and reported as null, just like null input, so callers
            // cannot tell the two apart.
            e.printStackTrace();
            return null;
        }
    }
}
