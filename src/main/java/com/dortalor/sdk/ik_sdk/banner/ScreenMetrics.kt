package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import android.content.Context
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

/** Base of the banner loaders, which size their banners from the screen. */
abstract class ScreenMetrics(adNetwork: AdNetwork) : AdLoadTracker(adNetwork) {
    /**
     * Shows the best loaded banner (highest unit priority) for [screen]: the listener hears it ready, or that none is
     * loaded. Written from its callers (the banner controllers); MAX's loader shows its own way.
     */
    /** Loads [adUnit] for [screen] and shows it once it fills; [showAdListener] hears the show or the load's failure. */
    fun loadAd(coroutineScope: CoroutineScope, screen: String, adUnit: IKAdUnitDto, showAdListener: WidgetShowEventListener) {
        val scriptName = AdScriptName.getShowValue(adUnit.adPriority ?: 0)
        loadAdUnit(coroutineScope, adUnit, adType, null, 0, false, AdNetworkCallback(this, coroutineScope, showAdListener, scriptName, screen))
    }

    open fun showAd(coroutineScope: CoroutineScope, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        coroutineScope.launch(Dispatchers.Main) {
            val ready = loadedAdsMutex.withLock { loadedAds.maxByOrNull { it.adPriority } }
            if (ready == null) {
                showAdListener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), scriptName, adNetwork.value)
                return@launch
            }
            showLoadedAd(ready, screen, scriptName, showAdListener)
        }
    }

    /** Shows [adReady] (taken out of the ready ads) for [screen]: the listener hears it ready. */
    open suspend fun showLoadedAd(adReady: IKSdkBaseLoadedAd<*>, screen: String, scriptName: String, showAdListener: WidgetShowEventListener) {
        removeAd(adReady)
        log("showAd $screen")
        showAdListener.onAdReady(adReady, scriptName, adNetwork.value)
    }

    companion object {
        /** The screen's width in pixels and its density. */
        fun getScreenSize(context: Context): Pair<Int, Float> {
            val metrics = context.resources.displayMetrics
            return metrics.widthPixels to metrics.density
        }
    }
}
