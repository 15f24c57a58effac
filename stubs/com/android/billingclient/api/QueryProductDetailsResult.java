// Stand-in for Google Play Billing (not served): the answer to a product details query.
package com.android.billingclient.api;

import java.util.List;

public final class QueryProductDetailsResult {
    private final List<ProductDetails> productDetailsList;

    QueryProductDetailsResult(List<ProductDetails> productDetailsList) { this.productDetailsList = productDetailsList; }

    public List<ProductDetails> getProductDetailsList() { return productDetailsList; }
}
