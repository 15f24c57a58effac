/*
 * Loads and shows AppLovin MAX rewarded ads on top of RewardAdBase and reports their revenue. When
 * AdFlags.isInitialized is already set, loadAd goes straight to the base loader. Otherwise it
 * launches a LoadRetryTask on a SupervisorJob coroutine, and startLoad gives that task a way back
 * into the base loader. loadCoreAd checks the context, the unit id and whether an ad of the same
 * priority is already ready. It then connects a MaxRewardedListener to shared Ref holders for the
 * callback and the loaded ad before it starts the MAX request. Paid revenue goes to Adjust, to the
 * SDK's AdTracker and to the show callback.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.reward.RewardAdBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class MaxRewardedAdapter : RewardAdBase(AdNetwork.AD_MAX) {
    var showListener: AdShowListener? = null
    var listener: AdEventListener? = null

    override fun loadAd(
        scope: CoroutineScope,
        adUnit: IKAdapterDto?,
        callback: AdLoadOutcomeListener?,
        loadMode: String?,
        maxQueue: Int?,
    ) {
        if (AdFlags.isInitialized) {
            super.loadAd(scope, adUnit, callback, loadMode, maxQueue)
            return
        }
        // Waits for the flag in the background before handing over to the base loader
        scope.launch(SupervisorJob()) { LoadRetryTask(this@MaxRewardedAdapter, scope, adUnit, callback, loadMode, maxQueue).run() }
    }

    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnit: IKAdUnitDto,
        from: String,
        extra: String,
        retryCount: Int,
        isReload: Boolean,
        callback: AdLoadListener
    ) {
        log("loadCoreAd pre start")
        // This is taken before any check, so the tracker records a start time even for loads
        // rejected below.
        val requestAdTimestamp = System.currentTimeMillis()
        // A null id becomes empty and is rejected by the blank check below; a missing priority
        // counts as 0.
        val adUnitId = adUnit.adUnitId?.trim() ?: ""
        val adUnitPriority = adUnit.adPriority ?: 0

        AdLoadTracker.trackLoadStart(this, requestAdTimestamp, adUnitPriority, adUnitId, from)

        val context = IKBaseApplication.Companion.context()
        if(context == null){
            val errorCode = IKSdkErrorCode.CONTEXT_NOT_VALID
            callback.onAdFailedToLoad(adKey, IKAdError(errorCode))
            log("loadCoreAd $errorCode")
            return
        }
        if (adUnitId.isBlank()) {
            val error = IKSdkErrorCode.UNIT_AD_NOT_VALID
            callback.onAdFailedToLoad(adKey, IKAdError(error))
            log("loadCoreAd unit empty")
            return
        }
        // Unless this is a reload, a ready ad of equal priority in loadedAds ends the load with
        // READY_CURRENT_AD. For example, a ready ad at priority 2 blocks a new load at priority 2
        // but not one at priority 3.
        val isLoading =
            !isReload && findLoadedAd(loadedAds, loadedAdsMutex) { it.adPriority == adUnitPriority } != null
        if (isLoading) {
            val error = IKSdkErrorCode.READY_CURRENT_AD
            callback.onAdFailedToLoad(adKey, IKAdError(error))
            log("loadCoreAd an ad ready")
            return
        }
        log("loadCoreAd start")

        // The callback is held in a Ref shared with MaxRewardedListener, so this method and the
        // listener see the same current callback.
        val localCallback = Ref.ObjectRef<AdLoadCallback?>()
        localCallback.element =
            AdLoadCallback(
                adKey,
                adUnit,
                callback,
            )

        // This method only creates this holder empty and passes it to the listener.
        val loadedAdRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()

        val mRewardedAd = MaxRewardedAd.getInstance(adUnitId, context)
        val adHandler = ShowErrorListener(this)
        // The listener is attached before loadAd is called, so it is in place for the load's
        // events.
        mRewardedAd.setListener(
            MaxRewardedListener(
                this,
                loadedAdRef,
                retryCount,
                mRewardedAd,
                adUnit,
                adHandler,
                localCallback,
                scope,
                from,
            ),
        )

        mRewardedAd.loadAd()
        // The ?. skips bind if the Ref no longer holds a callback by this point.
        localCallback.element?.bind(this, from)
    }
    /** Shows the best ready MAX rewarded ad ([showRewardedAd]). */
    override suspend fun showAd(listener: FullScreenAdEventListener, screen: String, activity: android.app.Activity) =
        showRewardedAd(this, listener, screen, activity)

    /**
     * Adapts onAdRevenuePaid to MAX's single-method revenue listener, capturing from and callback.
     */
    fun createRevenueListener(from: String, callback: FullScreenAdEventListener): MaxAdRevenueListener = MaxAdRevenueListener {
        onAdRevenuePaid(from, callback, it)
    }
    private fun onAdRevenuePaid(from: String, callback: FullScreenAdEventListener, ad: MaxAd){
        // Revenue is sent in USD, and the placement given to Adjust is adKey rather than from.
        val adjustAdRevenue = AdjustAdRevenue("applovin_max_sdk")

        adjustAdRevenue.setRevenue(ad.revenue, "USD")
        adjustAdRevenue.setAdRevenueNetwork(ad.networkName)
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId)
        adjustAdRevenue.setAdRevenuePlacement(adKey)

        // This second call leaves "unknown" as the unit when MAX gives no ad unit id.
        adjustAdRevenue.setAdRevenueUnit(ad.adUnitId ?: "unknown")
        Adjust.trackAdRevenue(adjustAdRevenue)

        // The same revenue also goes to the SDK's own tracker, with from as an extra field and
        // "unknown" for a missing network name.
        com.dortalor.sdk.ik_sdk.analytics.AdTracker.trackRevenue(
            adNetwork.value,
            ad.revenue,
            "USD",
            ad.adUnitId,
            ad.networkName ?: "unknown",
            adKey,
            from
        )
        callback.reportImpression(adNetwork.value, from, "", ad.adUnitId)
    }

    /** The base loader's load, once MAX's start has answered or the wait for it is over. */
    fun startLoad(scope: CoroutineScope, adUnit: IKAdapterDto?, callback: AdLoadOutcomeListener?, loadMode: String?, maxQueue: Int?) =
        super.loadAd(scope, adUnit, callback, loadMode, maxQueue)
}
