/*
 * Tracking steps of FindKdInfo decoded by Gson from a JSON array, each a description, a time and a
 * remark.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One tracking step of FindKdInfo (keys as the express tracking service names them).
 */
public class LogisticsBean {
    /**
     * The capitalised field names must stay as they are: Gson matches them exactly to the JSON
     * keys, so renaming them leaves the values null.
     */
    private String AcceptStation;    //描述
    private String AcceptTime;    //时间
    private String Remark;    //备注

    public String getAcceptStation() {
        return AcceptStation;
    }

    public String getAcceptTime() {
        return AcceptTime;
    }

    public String getRemark() {
        return Remark;
    }

    public static List<LogisticsBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<LogisticsBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
