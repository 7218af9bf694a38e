/*
 * Bank entries of the ListBank dictionary, decoded by Gson with each JSON key matched to the field
 * of the same name.
 */
package belvavia.com.runyutai.bankcard;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A bank of the ListBank dictionary.
 */
public class BankCardBean {
    private String code;
    private String desc;    //银行名称

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public static List<BankCardBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // A malformed array throws inside Gson and ends in the catch, so callers get null here
            // just as they do for null input.
            return new Gson().fromJson(data, new TypeToken<List<BankCardBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
