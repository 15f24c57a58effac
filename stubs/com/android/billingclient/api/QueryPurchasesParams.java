// Stand-in for Google Play Billing (not served).
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private final String productType;

    QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public String getProductType() { return productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * Builds without a product type too; Play Billing throws there.
         */
        public QueryPurchasesParams build() { return new QueryPurchasesParams(productType); }
    }
}
