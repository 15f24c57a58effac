package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKAdError;

/**
 * Outcome of showing a rewarded ad: as IKShowAdListener, and onAdsRewarded when the user has earned the reward.
 */
public interface IKShowRewardAdListener {
    void onAdsShowed();

    void onAdsRewarded();

    void onAdsDismiss();

    void onAdsShowFail(IKAdError error);

    void onAdsShowTimeout();
}
