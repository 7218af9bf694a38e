package belvavia.com.runyutai.home;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Serializable model for invite/referral data, normally filled by Gson from JSON keys that match
 * the field names.
 */
public class InviteBean implements Serializable {
    private String name;        //昵称
    private String headurl;     //头像链接
    private String referQrcodeUrl;    //二维码链接
    private String refereeName;     //助营老师
    private String referQrcodeValidTime;    //有效时间
    private String referQrcodeApply;
    private String referQrcodeCode;
    private String wxCode;
    private String wxQrcodeUrl;    //二维码链接
    private String refereeWxCode;   //教导老师微信
    private String refereeWxQrcodeUrl;    //教导老师二维码

    /**
     * Sets only name, headurl and referQrcodeUrl. The other fields stay null until set by Gson or
     * the setters.
     */
    public InviteBean(String name, String headurl, String referQrcodeUrl) {
        this.name = name;
        this.headurl = headurl;
        this.referQrcodeUrl = referQrcodeUrl;
    }

    @Override
    public String toString() {
        return "InviteBean{" +
                "name='" + name + '\'' +
                ", headurl='" + headurl + '\'' +
                ", referQrcodeUrl='" + referQrcodeUrl + '\'' +
                ", refereeName='" + refereeName + '\'' +
                ", referQrcodeValidTime='" + referQrcodeValidTime + '\'' +
                ", referQrcodeApply='" + referQrcodeApply + '\'' +
                ", referQrcodeCode='" + referQrcodeCode + '\'' +
                ", wxCode='" + wxCode + '\'' +
                ", wxQrcodeUrl='" + wxQrcodeUrl + '\'' +
                ", refereeWxCode='" + refereeWxCode + '\'' +
                ", refereeWxQrcodeUrl='" + refereeWxQrcodeUrl + '\'' +
                '}';
    }
    public String getReferQrcodeCode() {
        return referQrcodeCode;
    }

    public void setReferQrcodeCode(String referQrcodeCode) {
        this.referQrcodeCode = referQrcodeCode;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxQrcodeUrl() {
        return wxQrcodeUrl;
    }

    public void setWxQrcodeUrl(String wxQrcodeUrl) {
        this.wxQrcodeUrl = wxQrcodeUrl;
    }

    public String getRefereeWxCode() {
        return refereeWxCode;
    }

    public void setRefereeWxCode(String refereeWxCode) {
        this.refereeWxCode = refereeWxCode;
    }

    public String getRefereeWxQrcodeUrl() {
        return refereeWxQrcodeUrl;
    }

    public void setRefereeWxQrcodeUrl(String refereeWxQrcodeUrl) {
        this.refereeWxQrcodeUrl = refereeWxQrcodeUrl;
    }

    public String getReferQrcodeApply() {
        return referQrcodeApply;
    }

    public void setReferQrcodeApply(String referQrcodeApply) {
        this.referQrcodeApply = referQrcodeApply;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getReferQrcodeUrl() {
        return referQrcodeUrl;
    }

    public void setReferQrcodeUrl(String referQrcodeUrl) {
        this.referQrcodeUrl = referQrcodeUrl;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public void setRefereeName(String refereeName) {
        this.refereeName = refereeName;
    }

    public String getReferQrcodeValidTime() {
        return referQrcodeValidTime;
    }

    public void setReferQrcodeValidTime(String referQrcodeValidTime) {
        this.referQrcodeValidTime = referQrcodeValidTime;
    }

    /**
     * Returns null for null input or when Gson throws while parsing. The exception is printed, not
     * rethrown, so callers must check for null.
     */
    public static InviteBean getclazz1(String str) {
        InviteBean bean = null;
        if (str == null) {
            return bean;
        }
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(str, InviteBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
