/*
 * Income records of the agent decoded by Gson from a JSON array; each carries a type code, a
 * remark, a date, a status, an amount and the source member's avatar.
 */
package belvavia.com.runyutai.rich;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One income record (commission or bonus) of the agent.
 */
public class IncomeBean {
    private String code;    //收益类型
    private String remark;
    private String createDate;
    private String status;    //wait/billing
    /**
     * An int, so a missing score reads as 0, and a fractional or non-numeric value fails the whole
     * list's parse.
     */
    private int score;    //金额(分)
    private String extend3;    //来源会员头像

    public String getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }

    public String getExtend3() {
        return extend3;
    }

    public static List<IncomeBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<IncomeBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
