package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.billing.dto.SdkProductDetails;
import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

/** Told a product's details (its price) as Play describes it, or why they could not be had. */
public interface IKBillingDetailListener {
    void onSuccess(SdkProductDetails details);

    void onError(IKBillingError error);
}
