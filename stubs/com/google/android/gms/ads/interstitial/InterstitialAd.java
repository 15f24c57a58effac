// Stand-in for Google Mobile Ads interstitials (play-services-ads, not served): loads never fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Loads send no network request, unlike the SDK: the ad unit id is recorded in
 * AdRequest.requestedAdUnitIds and the callback goes straight to AdRequest.answerNoFill.
 */
public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdRequest.requestedAdUnitIds.add(adUnitId);
        AdRequest.answerNoFill(callback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setImmersiveMode(boolean immersiveModeEnabled);

    public abstract void show(Activity activity);

    public abstract String getAdUnitId();

    public abstract com.google.android.gms.ads.ResponseInfo getResponseInfo();

    public abstract void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener);

    public abstract com.google.android.gms.ads.OnPaidEventListener getOnPaidEventListener();
}
