/*
 * Callback for reporting a billing failure, passed as an IKBillingError.
 */
package com.dortalor.android.sdk.billing.listener;

import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

public interface IKBillingValueListenerBase {
    void onError(IKBillingError error);
}
