package belvavia.com.runyutai.rich;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A row of the ranking screen: a bonus period, a rule of a period, or a ranking entry.
 */
public class ReserveBean {
    private String id;
    private String name;
    private String groupName;
    private String ranking;    //名次
    private String headurl;
    private String monthBusinessTransaction;    //月成交额(元)
    private String monthPartnerNum;
    private String modifyDate;    //最后下单时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRanking() {
        return ranking;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getMonthBusinessTransaction() {
        return monthBusinessTransaction;
    }

    public String getMonthPartnerNum() {
        return monthPartnerNum;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    /**
     * The period picker shows each item by its text, so this is the name.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<ReserveBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<ReserveBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
