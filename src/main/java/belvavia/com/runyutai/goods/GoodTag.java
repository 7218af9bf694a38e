/*
 * Value holder for a goods label's name, type, system flag and disabled flag. Because it is
 * Serializable, whole tags can travel in an Intent or Bundle extra.
 */
package belvavia.com.runyutai.goods;

import java.io.Serializable;

/**
 * A label of a goods (GoodsDetail.tagList).
 */
public class GoodTag implements Serializable {
    private String name;
    private String type;
    private boolean system;
    private boolean disabled;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSystem() {
        return system;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
