package com.dortalor.android.sdk.ads.listener.pub;

import com.dortalor.android.sdk.ads.model.interstital.DortaLorInterstitialAd;

/**
 * Fixes the loaded-ad type to the house interstitial.
 */
public interface DortaLorAdInterstitialLoadCallback extends DortaLorAdLoadCallback<DortaLorInterstitialAd> {
}
