// Stand-in for Google Play Billing (not served): what a purchase flow is launched for.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;

    private BillingFlowParams(List<ProductDetailsParams> list) { this.productDetailsParamsList = list; }

    public List<ProductDetailsParams> getProductDetailsParamsList() { return productDetailsParamsList; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> list;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        /** The subscription that the bought one replaces (an upgrade or downgrade). */
        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams params) {
            // The argument is dropped here and the built params never carry it, unlike Play
            // Billing, which keeps it for the flow.
            return this;
        }

        public BillingFlowParams build() { return new BillingFlowParams(list); }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        public ProductDetails getProductDetails() { return productDetails; }

        public String getOfferToken() { return offerToken; }

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** The subscription offer bought (a subscription's offer token). */
            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() { return new ProductDetailsParams(productDetails, offerToken); }
        }
    }

    public static final class SubscriptionUpdateParams {
        private SubscriptionUpdateParams() {}

        public static Builder newBuilder() { return new Builder(); }

        public static final class Builder {
            private final SubscriptionUpdateParams params = new SubscriptionUpdateParams();

            /**
             * Both setters here drop their argument, so built params hold nothing; Play Billing's
             * builder keeps the old token and mode.
             */
            public Builder setOldPurchaseToken(String purchaseToken) { return this; }

            public Builder setSubscriptionReplacementMode(int replacementMode) { return this; }

            public SubscriptionUpdateParams build() { return params; }
        }
    }
}
