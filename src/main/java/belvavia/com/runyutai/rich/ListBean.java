/*
 * Holds a paged reply as two raw strings, the list text and the total. getListBean parses a JSON
 * object string into one and returns null on empty or unparsable input.
 */
package belvavia.com.runyutai.rich;

import android.text.TextUtils;

import org.json.JSONObject;

public class ListBean {
    private String list;
    private String total;

    public ListBean() {
    }

    public ListBean(String list, String total) {
        this.list = list;
        this.total = total;
    }
    @Override
    public String toString() {
        return "ListBean{" +
                "list='" + list + '\'' +
                ", total='" + total + '\'' +
                '}';
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Null or empty input returns null straight away, and malformed JSON returns null after the
     * stack trace is printed. A missing key becomes an empty string through optString, and a
     * nested array is kept as its JSON text.
     */
    public static ListBean getListBean(String result) {
        ListBean bean = null;
        if (TextUtils.isEmpty(result)) {
            return bean;
        }
        try {
            bean = new ListBean();
            JSONObject job = new JSONObject(result);

            bean = new ListBean(job.optString("list"), job.optString("total"));
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }
}
