/*
 * The logged-in agent, decoded by Gson and kept in a local xUtils table; Gson matches JSON keys to
 * the field names, while the @Column names only set the table's columns.
 */
package belvavia.com.runyutai.login;

import com.google.gson.Gson;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The logged-in agent ("agent" of the login answers), kept in the local database under its id.
 */
@Table(name = "UserInfo")
public class UserInfo {
    /**
     * The id comes from the server's JSON rather than being generated by the database, so each
     * saved row takes the id it was given.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "appTicket")
    private String appTicket;
    @Column(name = "code")
    private String code;        //微信openid
    @Column(name = "name")
    private String name;        //昵称
    @Column(name = "headurl")
    private String headurl;     //头像链接

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAppTicket() {
        return appTicket;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Only name and headurl have setters; the other fields change only through a new parse.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    /**
     * Null for null text or for text Gson can't parse; the exception is printed and swallowed.
     */
    public static UserInfo getclazz1(String str) {
        UserInfo bean = null;
        if (str == null) {
            return bean;
        }
        try {
            bean = new Gson().fromJson(str, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
