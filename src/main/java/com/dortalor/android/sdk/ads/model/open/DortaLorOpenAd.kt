package com.dortalor.android.sdk.ads.model.open

import android.app.Activity
import android.content.Context

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback
import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdOpenLoadCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat
import com.dortalor.sdk.ads.AdData
import com.dortalor.sdk.ads.AdManagerImpl
import com.dortalor.sdk.ads.AdManagerProvider
import com.dortalor.sdk.ads.OpenLoadCallbackAdapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [DortaLorOpenAd] class that handle ads open resume
 */
class DortaLorOpenAd {
    private var impl: AdManagerImpl = AdManagerProvider.create()

    var adUnitId: String = ""
    var fullScreenAd: AdData? = null
    var fullScreenAdCallback: DortaLorAdFullScreenCallback? = null
    var revenue: Double = 0.0
    var networkName: String = ""

    fun isAdReady(): Boolean {
        // The local copy keeps both checks on one ad; 3600000 ms is 60 × 60 × 1000, one hour.
        val ad = fullScreenAd
        // A loaded ad is only usable for one hour
        return ad != null && System.currentTimeMillis() - ad.loadTime < 3600000L
    }

    /**
     * Function to load ads open
     * @param context [Context]
     * @param adUnitId [String] adUnitID of ads
     * @param callback [DortaLorAdOpenLoadCallback]
     */
    fun load(
        context: Context,
        adUnitId: String,
        callback: DortaLorAdOpenLoadCallback
    ) {
        this.adUnitId = adUnitId
        val impl = this.impl
        // The adapter gets this object along with the caller's callback.
        val loadCallback = OpenLoadCallbackAdapter(callback, this)
        // Runs on the main thread after load() returns; each call makes a new scope, which this
        // class never cancels.
        CoroutineScope(Dispatchers.Main).launch {
            impl.loadAd(
                context,
                loadCallback,
                DortaLorAdFormat.OPEN,
                adUnitId
            )
        }
    }

    /**
     * Function to show ads open resume
     * @param activity [Activity]
     */
    fun show(activity: Activity) {
        // Hands this whole object to the manager to show.
        impl.show(activity, this)
    }
}
