/*
 * Holds one article's date, full text, title, summary and its view, favour and share counts, built
 * either by the constructor or from JSON by getclazz1. Each count has a raw field and a separate
 * VMShow field. The constructor fills only the raw ones, so the VMShow values stay 0 unless a
 * setter or the parsed JSON supplies them. CopyDetailsActivity parses the server's article object
 * with getclazz1 and shows the VMShow counts.
 */
package belvavia.com.runyutai.copy;

import com.google.gson.Gson;

public class ArticlesBean {
    private String createDate;

    private String fullText;

    private String title;

    private int views;
    /**
     * Display-side counts, set independently of views, favours and shares; nothing in this class
     * derives one from the other.
     */
    private int favoursVMShow;
    private int sharesVMShow;
    private int viewsVMShow;
    public int getFavoursVMShow() {
        return favoursVMShow;
    }

    public void setFavoursVMShow(int favoursVMShow) {
        this.favoursVMShow = favoursVMShow;
    }

    public int getSharesVMShow() {
        return sharesVMShow;
    }

    public void setSharesVMShow(int sharesVMShow) {
        this.sharesVMShow = sharesVMShow;
    }

    public int getViewsVMShow() {
        return viewsVMShow;
    }

    public void setViewsVMShow(int viewsVMShow) {
        this.viewsVMShow = viewsVMShow;
    }

    public int getShares() {
        return shares;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    private int favours;
    private int shares;
    private String summary;

    /**
     * Takes summary before the counts, unlike the field order, and the VMShow counts are not
     * parameters.
     */
    public ArticlesBean(String createDate, String fullText, String title, String summary, int views, int favours, int shares) {
        this.createDate = createDate;
        this.fullText = fullText;
        this.title = title;
        this.summary = summary;
        this.views = views;
        this.favours = favours;
        this.shares = shares;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getFullText() {
        return fullText;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getFavours() {
        return favours;
    }

    public void setFavours(int favours) {
        this.favours = favours;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Lists only the raw counts; the three VMShow fields are left out.
     */
    @Override
    public String toString() {
        return "ArticlesBean{" +
                "createDate='" + createDate + '\'' +
                ", fullText='" + fullText + '\'' +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", views=" + views +
                ", favours=" + favours +
                ", shares=" + shares +
                '}';
    }
    /**
     * Returns null for null input, and also when Gson throws after the stack trace is printed, so
     * callers must check for null. Gson matches JSON keys to field names, so
     * {"title":"A","views":3} gives title A and views 3 and leaves the other fields unset.
     */
    public static ArticlesBean getclazz1(String json) {
        if (json == null) {
            return null;
        } else {
            ArticlesBean bean = null;
            try {
                Gson gson = new Gson();
                try {
                    bean = gson.fromJson(json, ArticlesBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }
}
