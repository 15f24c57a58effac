// Stand-in for AppLovin MAX (not served): a banner view whose loads never fill.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxNoFill;

/**
 * Unlike MAX, every load fails with the no-fill error, posted on the main thread; revenue
 * listeners and auto-refresh calls are ignored.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void loadAd() {
        MaxAdViewAdListener l = listener;
        if (l != null) MaxNoFill.post(adUnitId, () -> l.onAdLoadFailed(adUnitId, MaxNoFill.INSTANCE));
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
    }
}
