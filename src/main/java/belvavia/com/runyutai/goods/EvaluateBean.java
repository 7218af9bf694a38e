/*
 * Goods comments decoded by Gson from the "list" array of a comment page; each bean holds the
 * commenter, the text, its date, its pictures and any seller reply.
 */
package belvavia.com.runyutai.goods;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One comment of a goods ("list" of PageCommentByBusiId).
 */
public class EvaluateBean {
    private String headUrl;    //头像
    private String memberName;    //评论人
    private String commentText;    //评论内容
    private String createDate;
    /**
     * Gson maps this key only as a string, so a JSON array here would make the whole parse fail
     * and getclazz2 return null.
     */
    private String imgUrls;    //评论图片, 逗号分隔
    private String replyText;    //商家回复

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public String getReplyText() {
        return replyText;
    }

    /**
     * Returns null both for null text and for text Gson cannot parse.
     */
    public static List<EvaluateBean> getclazz2(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new Gson().fromJson(data, new TypeToken<List<EvaluateBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
