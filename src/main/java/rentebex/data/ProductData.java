package rentebex.data;

/**
 * One product (pay code) of the game: its name and price in yuan.
 */
public class ProductData {
    private final String name;
    private final float price;

    /**
     * Both fields are final and set only here.
     */
    public ProductData(String name, float price) {
        this.name = name;
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
