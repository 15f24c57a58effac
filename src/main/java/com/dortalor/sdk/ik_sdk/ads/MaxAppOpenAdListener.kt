/*
 * Routes AppLovin MAX callbacks for one app-open ad. The load result goes to the AdLoadCallback in
 * callbackRef, which is then cleared so it fires once. Click, display, show-failure and hide
 * events go to the loaded ad's listener, or to the manager's listener when there is none.
 * loadedAdRef is shared with the caller and filled in onAdLoaded. A display failure or a hide
 * detaches the listener and destroys the ad.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Chuyển sự kiện quảng cáo tới listener của quảng cáo đã tải (hoặc listener dự phòng)
 * và kết quả tải tới AdLoadCallback (ref callback set null sau lần dùng đầu).
 */
class MaxAppOpenAdListener(
    private val manager: AdMaxLoader,
    private val loadedAdRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val adIndex: Int,
    private val appOpenAd: MaxAppOpenAd,
    private val adUnit: IKAdUnitDto,
    private val callbackRef: Ref.ObjectRef<AdLoadCallback?>,
    private val scope: CoroutineScope,
    private val adUnitId: String
) : MaxAdListener {

    override fun onAdClicked(maxAd: MaxAd) {
        // Before loading finishes, or after a terminal event has cleared the loaded ad's listener,
        // the manager's listener gets the event.
        val listener = loadedAdRef.element?.listener ?: manager.listener
        listener?.onAdClicked(manager.adNetwork.value)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError) {
        // Detaching first stops further MAX callbacks from reaching this object while the ad is
        // torn down.
        appOpenAd.setListener(null)
        val listener = loadedAdRef.element?.listener ?: manager.listener
        listener?.onAdShowFailed(manager.adNetwork.value, IKAdError(maxError))
        loadedAdRef.element?.listener = null
        appOpenAd.destroy()
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        val listener = loadedAdRef.element?.listener ?: manager.listener
        listener?.onAdDisplayed(manager.adNetwork.value)
    }

    override fun onAdHidden(maxAd: MaxAd) {
        appOpenAd.setListener(null)
        val listener = loadedAdRef.element?.listener ?: manager.listener
        listener?.onAdHidden(manager.adNetwork.value)
        loadedAdRef.element?.listener = null
        appOpenAd.destroy()
    }

    override fun onAdLoadFailed(adUnitIdStr: String, maxError: MaxError) {
        manager.log("loadCoreAd onAdFailedToLoad, $adUnitIdStr")
        callbackRef.element?.onLoadFailed(manager, IKAdError(maxError), adUnitId)
        // Clearing the ref means a repeated load report cannot call the callback a second time.
        callbackRef.element = null
        appOpenAd.setListener(null)
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        manager.log("loadCoreAd onAdLoaded")
        // The ad is stored in the shared ref before the callback runs, so the callback and later
        // events use the same instance.
        loadedAdRef.element = manager.buildLoadedAd(appOpenAd, adUnit, System.currentTimeMillis())
        callbackRef.element?.onLoaded(manager, loadedAdRef.element, adUnitId)
        callbackRef.element = null
        appOpenAd.setListener(null)
    }
}
