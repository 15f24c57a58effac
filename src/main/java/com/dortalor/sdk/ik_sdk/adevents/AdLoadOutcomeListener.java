package com.dortalor.sdk.ik_sdk.adevents;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;

/** Outcome of one ad load inside the SDK. */
public interface AdLoadOutcomeListener {
    void onAdLoaded();

    void onAdLoadFail(IKAdError error);
}
