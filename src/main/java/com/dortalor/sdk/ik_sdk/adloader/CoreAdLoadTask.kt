/*
 * Runs one AdMob native ad request and routes its outcome to an AdLoadListener. load rejects an
 * empty unit id, and also a state where the loader already reports a ready ad unless
 * skipReadyCheck is set. Otherwise it fills shared Ref holders and builds an AdLoader whose
 * native-ad callback and ad listener both use those holders. It then starts the request.
 * deliverNativeAd records mediation details in Firebase Analytics and passes the ad to
 * NativeAdLoadCallback, which builds the loaded-ad object and notifies the result handler.
 */
package com.dortalor.sdk.ik_sdk.adloader

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback as AdLoadResultHandler
import kotlin.jvm.internal.Ref

internal class CoreAdLoadTask(
    private val unitId: String,
    private val callback: AdLoadListener,
    private val network: AdMobNativeFullLoader,
    private val skipReadyCheck: Boolean,
    private val adUnit: IKAdUnitDto,
    private val context: Context,
    private val startTime: Long,
    private val priority: Int,
    private val placement: String,
    private val cacheSize: Int,
    private val scope: kotlinx.coroutines.CoroutineScope,
) {

    suspend fun load() {
        if (unitId.isBlank()) {
            callback.onAdFailedToLoad(network.adKey, IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
            network.log("loadCoreAd unit empty")
            return
        }
        // Skipped when skipReadyCheck is true. Otherwise a ready ad ends the load with
        // READY_CURRENT_AD, and no request is made.
        if (!skipReadyCheck && network.isAdReady(adUnit.adPriority ?: 0, adUnit.cacheSize ?: 0, 8)) {
            callback.onAdFailedToLoad(network.adKey, IKAdError(IKSdkErrorCode.READY_CURRENT_AD))
            network.log("loadCoreAd an ad ready")
            return
        }

        network.log("loadCoreAd start")
        // These holders are shared by reference with NativeAdLoadCallback, deliverNativeAd and
        // NativeAdEventListener, so a value that one of them sets or clears is seen by the others.
        val callbackHolder = Ref.ObjectRef<AdLoadResultHandler?>()
        callbackHolder.element = AdLoadResultHandler(network.adKey, adUnit, callback)
        val adHolder = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
        val internalCallback = Ref.ObjectRef<AdLoadCallback<Any>?>()
        internalCallback.element = NativeAdLoadCallback(
            adHolder,
            network,
            startTime,
            adUnit,
            callbackHolder,
            scope,
            placement,
        )

        AdLoader.Builder(context, unitId)
            .forNativeAd { ad -> deliverNativeAd(context, internalCallback, ad) }
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                    .build(),
            )
            .withAdListener(NativeAdEventListener(network, internalCallback, adHolder))
            .build()
            .run {
                loadAd(AdRequest.Builder().build())
            }

        // Runs after loadAd returns. If a result has already cleared the handler, the safe call
        // skips bind.
        callbackHolder.element?.bind(network, placement)
    }

    companion object {
        fun deliverNativeAd(
            context: Context?,
            ref: Ref.ObjectRef<AdLoadCallback<Any>?>,
            ad: NativeAd,
        ) {
            val extras = ad.responseInfo?.responseExtras
            // The mediation group name is set as a user property, with the A/B test variant as its
            // value, only when both the context and the response extras exist.
            if (context != null && extras != null) {
                val groupName = extras.getString("mediation_group_name")
                if (groupName != null) {
                    FirebaseAnalytics.getInstance(context).setUserProperty(
                        groupName,
                        extras.getString("mediation_ab_test_variant"),
                    )
                }
            }
            ref.element?.onAdLoaded(ad)
            // Clearing the reference after the first delivery means any further native ad from the
            // same loader is dropped.
            ref.element = null
        }
    }
}
