package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Play Billing purchase (the library is not served here): the products it covers.
 */
public class Purchase {
    private final List<String> products;
    private final String productType;

    public Purchase(List<String> products, String productType) {
        this.products = new ArrayList<>(products);
        this.productType = productType;
    }

    public List<String> getProducts() {
        return products;
    }

    String getProductType() {
        return productType;
    }
}
