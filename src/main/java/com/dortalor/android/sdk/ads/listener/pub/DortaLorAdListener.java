package com.dortalor.android.sdk.ads.listener.pub;

import com.dortalor.android.sdk.ads.model.DortaLorAdError;

/**
 * The events of a house banner (DortaLorAdView). Written from its callers.
 */
public interface DortaLorAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(DortaLorAdError error);
}
