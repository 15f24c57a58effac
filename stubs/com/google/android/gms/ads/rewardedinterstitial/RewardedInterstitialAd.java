// Stand-in for Google Mobile Ads rewarded interstitials (play-services-ads, not served): loads never fill.
package com.google.android.gms.ads.rewardedinterstitial;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Nothing is requested over the network, unlike the SDK: load adds the ad unit id to
 * AdRequest.requestedAdUnitIds and gives the callback to AdRequest.answerNoFill.
 */
public abstract class RewardedInterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        AdRequest.requestedAdUnitIds.add(adUnitId);
        AdRequest.answerNoFill(callback);
    }

    public abstract void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback);

    public abstract void show(android.app.Activity activity, com.google.android.gms.ads.OnUserEarnedRewardListener listener);

    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
}
