package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;

/** Outcome of showing a full-screen ad: each show ends in onAdsDismiss, onAdsShowFail or onAdsShowTimeout. */
public interface IKShowAdListener {
    void onAdsShowed();

    void onAdsDismiss();

    void onAdsShowFail(IKAdError error);

    void onAdsShowTimeout();
}
