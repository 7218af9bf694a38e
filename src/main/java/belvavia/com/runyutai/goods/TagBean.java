package belvavia.com.runyutai.goods;

import java.io.Serializable;

/**
 * A comment tag offered for an order's goods (order.goods.commentStars), such as "有图".
 */
public class TagBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
