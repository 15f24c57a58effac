package com.meltato.android.sdk.listener;

/** A product's price as shown to the user, and the price before the sale (empty when there is no sale). */
public interface SDKBillingValueListener {
    void onResult(String price, String salePrice);
}
