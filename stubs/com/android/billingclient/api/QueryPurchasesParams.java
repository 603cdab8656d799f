package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's owned-purchases query (the library is not served here).
 */
public final class QueryPurchasesParams {
    private String productType;

    public String getProductType() {
        return productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Allows an unset type here; the library's build() rejects it.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
