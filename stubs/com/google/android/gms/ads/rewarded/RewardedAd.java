// Stand-in for Google Mobile Ads rewarded ads (play-services-ads, not served): loads never fill.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;

/**
 * No rewarded ad is fetched, unlike the SDK: load records the ad unit id in
 * AdRequest.requestedAdUnitIds and passes the callback to AdRequest.answerNoFill.
 */
public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        AdRequest.requestedAdUnitIds.add(adUnitId);
        AdRequest.answerNoFill(callback);
    }

    public abstract void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback);

    public abstract com.google.android.gms.ads.FullScreenContentCallback getFullScreenContentCallback();

    public abstract com.google.android.gms.ads.OnPaidEventListener getOnPaidEventListener();

    public abstract void show(Activity activity, com.google.android.gms.ads.OnUserEarnedRewardListener listener);

    public abstract String getAdUnitId();

    public abstract com.google.android.gms.ads.ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener);
}
