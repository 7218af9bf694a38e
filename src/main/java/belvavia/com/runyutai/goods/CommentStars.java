/*
 * Serializable name-value pair used as one review filter tag.
 */
package belvavia.com.runyutai.goods;

import java.io.Serializable;

public class CommentStars implements Serializable {

    public String name;
    public String value;
}
