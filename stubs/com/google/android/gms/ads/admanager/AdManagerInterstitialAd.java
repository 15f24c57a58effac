// Stand-in for Google Ad Manager interstitials (play-services-ads, not served): loads never fill.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        AdRequest.requestedAdUnitIds.add(adUnitId);
        AdRequest.answerNoFill(callback);
    }
}
