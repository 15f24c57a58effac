// Stand-in for AppLovin MAX (not served): a rewarded ad whose loads never fill.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxNoFill;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Unlike MAX, which keeps one instance per ad unit, getInstance makes a new one on each call;
 * loads only fail with no-fill and isReady stays false.
 */
public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxRewardedAdListener l = listener;
        if (l != null) MaxNoFill.post(adUnitId, () -> l.onAdLoadFailed(adUnitId, MaxNoFill.INSTANCE));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void showAd(Activity activity) {
    }

    public void destroy() {
        listener = null;
    }
}
