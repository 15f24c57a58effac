// Stand-in for AppLovin MAX (not served): an app-open ad whose loads never fill.
package com.applovin.mediation.ads;

import android.content.Context;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxNoFill;

/**
 * Unlike MAX, loads only fail with no-fill, so isReady stays false and showAd shows nothing; the
 * revenue listener is ignored.
 */
public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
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

    public void destroy() {
        listener = null;
    }
}
