// Stand-in for AppLovin MAX (not served): a native ad loader whose loads never fill.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxNoFill;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxNativeAdListener l = listener;
        if (l != null) MaxNoFill.post(adUnitId, () -> l.onNativeAdLoadFailed(adUnitId, MaxNoFill.INSTANCE));
    }

    public void loadAd(MaxNativeAdView view) {
        loadAd();
    }

    /** Draws a filled ad into the view (nothing fills here, so there is nothing to draw). */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        return false;
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
