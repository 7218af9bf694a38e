package belvavia.com.runyutai.jpush;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A stored push message. code is its kind ("notification", "youa", "activity"), to the user id it
 * was sent to, createTime its time in epoch milliseconds. content holds the JPushContent JSON and
 * session the JPushBean JSON.
 */
@Table(name = "BaseJPush")
public class BaseJPush {
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "code")
    private String code;
    @Column(name = "to")
    private String to;
    @Column(name = "createTime")
    private long createTime;
    @Column(name = "content")
    private String content;
    @Column(name = "session")
    private String session;

    public BaseJPush() {
    }

    public BaseJPush(String code, String to, long createTime, String content, String session) {
        this.code = code;
        this.to = to;
        this.createTime = createTime;
        this.content = content;
        this.session = session;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getSession() {
        return session;
    }
}
