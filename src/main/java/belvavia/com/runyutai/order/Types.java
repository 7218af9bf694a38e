package belvavia.com.runyutai.order;

/**
 * A pager tab: its title and the order status its page lists.
 */
public class Types {
    private String name;
    private String status;

    public Types(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
