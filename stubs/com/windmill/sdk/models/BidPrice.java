// Stand-in for ToBid/WindMill's bid of a custom adapter (com.windmill.sdk.models.BidPrice).
package com.windmill.sdk.models;

public class BidPrice {
    public static final String CNY = "CNY";
    private final String price;
    private final String currency;

    public BidPrice(String price, String currency) {
        this.price = price;
        this.currency = currency;
    }

    @Override
    public String toString() {
        return price + " " + currency;
    }

    public String getPrice() {
        return price;
    }
}
