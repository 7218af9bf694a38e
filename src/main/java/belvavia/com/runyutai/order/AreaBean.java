/*
 * Provinces, cities and districts of ListArea, decoded by Gson into id and name pairs; one class
 * serves every level.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A province, city or district of ListArea.
 */
public class AreaBean {
    private String id;
    private String areaName;

    public String getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Null input, or an array Gson rejects, gives null rather than an empty list.
     */
    public static List<AreaBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<AreaBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
