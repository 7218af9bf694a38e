/*
 * Gson model of one member address. Fields are filled only by Gson from matching JSON keys, so a
 * renamed field silently stays null (or false for defAddr), and getclazz2 turns a JSON array into
 * the list.
 */
package belvavia.com.runyutai.order;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * A shipping address of the member ("addresses" of ListMemberAddress).
 */
public class AddressBean {
    private String id;
    private String name;    //收货人
    private String mobile;
    private String tel;
    private String province;
    private String city;
    private String area;
    private String addr;    //详细地址
    /**
     * False when the key is missing, since a primitive boolean can't be null.
     */
    private boolean defAddr;    //默认地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddr() {
        return addr;
    }

    public boolean isDefAddr() {
        return defAddr;
    }

    /**
     * Returns null for null input or JSON that fails to parse.
     */
    public static List<AddressBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        // Text that is not a JSON array of objects throws inside Gson; the exception is printed
        // and null is returned, the same as for null input.
        try {
            return new Gson().fromJson(data, new TypeToken<List<AddressBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
