/*
 * Holds a member id, parsed with Gson from a JSON string; getclazz1 returns null for null input or
 * when parsing throws.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;

public class MemberBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static MemberBean getclazz1(String result) {
        MemberBean bean=null;
        try {
            if (result!=null){
                Gson gson = new Gson();
                bean=gson.fromJson(result,MemberBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  bean;
    }
}
