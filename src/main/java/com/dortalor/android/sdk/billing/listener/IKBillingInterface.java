package com.dortalor.android.sdk.billing.listener;

import android.app.Activity;

import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener;
import com.dortalor.android.sdk.listener.pub.IKNewBillingHandlerListener;

/**
 * The billing the SDK offers an app: buy a product or subscribe through Play's payment sheet and hear the billing's
 * events.
 */
public interface IKBillingInterface {
    void purchase(Activity activity, String productId, IKBillingPurchaseListener listener);

    void subscribe(Activity activity, String productId, IKBillingPurchaseListener listener);

    void setBillingListener(IKNewBillingHandlerListener listener);
}
