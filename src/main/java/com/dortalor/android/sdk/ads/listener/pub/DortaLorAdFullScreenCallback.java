package com.dortalor.android.sdk.ads.listener.pub;

import com.dortalor.android.sdk.ads.model.DortaLorAdError;

/**
 * The events of a shown full-screen house ad. Written from its callers.
 */
public interface DortaLorAdFullScreenCallback {
    void onAdShowed();

    void onAdDismissed();

    void onAdFailedToShow(DortaLorAdError error);
}
