package com.dortalor.android.sdk.ads.model.interstital

import android.app.Activity
import android.content.Context

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdInterstitialLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat
import com.dortalor.sdk.ads.AdData
import com.dortalor.sdk.ads.AdManagerImpl
import com.dortalor.sdk.ads.AdManagerProvider
import com.dortalor.sdk.ads.InterstitialLoadCallbackAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [DortaLorInterstitialAd] class that handle ads interstitial
 */
class DortaLorInterstitialAd {
    private var impl: AdManagerImpl = AdManagerProvider.create()

    var adUnitId: String = ""
    var fullScreenAd: AdData? = null
    var fullScreenAdCallback: DortaLorAdFullScreenCallback? = null
    var revenue: Double = 0.0
    var networkName: String = ""

    fun isAdReady(): Boolean {
        // Read the property once so the null check and the loadTime check use the same ad.
        val ad = fullScreenAd
        // A loaded ad is only usable for one hour
        return ad != null && System.currentTimeMillis() - ad.loadTime < 3600000L
    }

    /**
     * Function to load ads interstitial
     * @param context [Context]
     * @param adUnitId [String] adUnitID of ads
     * @param callback [DortaLorAdInterstitialLoadCallback]
     */
    fun load(
        context: Context,
        adUnitId: String,
        callback: DortaLorAdInterstitialLoadCallback,
    ) {
        // Stored before the coroutine starts, so the latest request's id is kept.
        this.adUnitId = adUnitId
        val impl = this.impl
        val loadCallback = InterstitialLoadCallbackAdapter(callback, this)
        // Loading runs on the main thread and starts after load() returns; each call makes its own
        // scope, which nothing here cancels.
        CoroutineScope(Dispatchers.Main).launch {
            impl.loadAd(
                context,
                loadCallback,
                DortaLorAdFormat.INTERSTITIAL,
                adUnitId
            )
        }
    }

    /**
     * Function to show ads interstitial
     * @param activity [Activity]
     */
    fun show(activity: Activity) {
        // Passes this object itself, not only its ad.
        impl.show(activity, this)
    }
}
