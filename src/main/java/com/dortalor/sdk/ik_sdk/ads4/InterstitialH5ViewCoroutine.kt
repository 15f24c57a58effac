/*
 * Gives an interstitial ad a new H5 view built from the given context, replacing any view it held.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.content.Context
import com.dortalor.android.sdk.activity.IkmInterAdH5View
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd

fun IKInterstitialAd.attachInterstitialH5View(context: Context) {
    h5View = IkmInterAdH5View(context, null, 0)
}
