package com.dortalor.android.sdk.ads.listener.pub;

import com.dortalor.android.sdk.ads.model.open.DortaLorOpenAd;

/**
 * Fixes the loaded-ad type to the house app-open ad.
 */
public interface DortaLorAdOpenLoadCallback extends DortaLorAdLoadCallback<DortaLorOpenAd> {
}
