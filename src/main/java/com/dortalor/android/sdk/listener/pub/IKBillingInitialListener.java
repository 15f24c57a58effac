package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

/** Told whether the SDK's billing connected to Play. */
public interface IKBillingInitialListener {
    void onInitialized();

    void onInitError(IKBillingError error);
}
