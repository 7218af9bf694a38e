/*
 * Gson data holder for one bank card the member has saved. getclazz2 parses a JSON array into a
 * list of these cards and fills the fields by name through reflection.
 */
package belvavia.com.runyutai.bankcard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A bank card saved by the member (ListMemberBankCard).
 */
public class MeBankCardBean {
    /**
     * Gson matches JSON keys to these field names exactly, so renaming a field silently leaves its
     * value null.
     */
    private String id;
    private String payAccountName;    //持卡人
    private String payBank;    //开户行
    private String payAccount;    //卡号
    private String mobile;
    /**
     * Kept as text, so a missing key leaves it null rather than any default value.
     */
    private String status;    //"1" 默认卡
    private String bankFullName;
    private String bank;    //银行代码

    public String getId() {
        return id;
    }

    public String getPayAccountName() {
        return payAccountName;
    }

    public String getPayBank() {
        return payBank;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStatus() {
        return status;
    }

    public String getBankFullName() {
        return bankFullName;
    }

    public String getBank() {
        return bank;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<MeBankCardBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic List<MeBankCardBean> type, which
            // a plain class literal would lose to erasure.
            return new Gson().fromJson(data, new TypeToken<List<MeBankCardBean>>() {
            }.getType());
        } catch (Exception e) {
            // Malformed JSON, such as an object where an array is expected, ends here and yields
            // null rather than an empty list.
            e.printStackTrace();
            return null;
        }
    }
}
