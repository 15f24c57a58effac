/*
 * Declares a full-screen ad listener that adds one more callback, onAdRewarded, to those it
 * inherits.
 */
package com.dortalor.android.sdk.ads.listener.pub;

public interface DortaLorRewardedAdListener extends DortaLorAdFullScreenCallback {
    void onAdRewarded();
}
