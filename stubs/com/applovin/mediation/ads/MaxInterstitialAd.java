// Stand-in for AppLovin MAX (not served): an interstitial whose loads never fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxNoFill;

/**
 * Unlike MAX, loads only fail with no-fill, isReady stays false, each showAd does nothing and
 * revenue listeners are ignored.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxAdListener l = listener;
        if (l != null) MaxNoFill.post(adUnitId, () -> l.onAdLoadFailed(adUnitId, MaxNoFill.INSTANCE));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void showAd(Activity activity) {
    }

    public void showAd(String placement, Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
