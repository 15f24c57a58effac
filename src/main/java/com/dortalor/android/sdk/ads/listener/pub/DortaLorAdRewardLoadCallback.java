/*
 * Declares a load callback for rewarded ads, with its type parameter fixed to Object.
 */
package com.dortalor.android.sdk.ads.listener.pub;

public interface DortaLorAdRewardLoadCallback extends DortaLorAdLoadCallback<Object> {
}
