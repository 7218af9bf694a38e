/*
 * Advertorial categories decoded by Gson from a JSON array; only the catName key is kept and other
 * keys are dropped.
 */
package belvavia.com.runyutai.copy;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One advertorial category of ListContentCatByCatId.
 */
public class CopyClassBean {
    private String catName;

    public String getCatName() {
        return catName;
    }

    public static List<CopyClassBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The anonymous TypeToken subclass keeps List<CopyClassBean> at runtime, so Gson
            // builds beans instead of plain maps.
            return new Gson().fromJson(data, new TypeToken<List<CopyClassBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
