package com.dortalor.android.sdk.ads.listener.pub;

import com.dortalor.android.sdk.ads.model.DortaLorAdError;

/**
 * The answer to one house-ad load: the loaded ad, or why none came. Written from its callers.
 */
public interface DortaLorAdLoadCallback<T> {
    void onAdLoaded(T ad);

    void onAdFailedToLoad(DortaLorAdError error);
}
