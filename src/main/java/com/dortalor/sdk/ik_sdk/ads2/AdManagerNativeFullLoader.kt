/*
 * Loads one native ad from Ad Manager for the caller's ad unit and reports the outcome to an
 * AdLoadListener. loadCoreAd passes its arguments to loadAdInternal. loadAdInternal runs guard
 * checks, then builds a Google AdLoader whose native-ad and ad-listener callbacks share
 * Ref.ObjectRef holders with a NativeAdLoadCallback. dispatchNativeAd records mediation details to
 * Firebase Analytics and passes the ad on at most once by clearing the shared callback holder. The
 * AdLoadCallback in scriptRunCore is bound to the loader only after loadAd has been issued.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback as NativeLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.loader.NativeAdBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AdManagerNativeFullLoader : NativeAdBase(AdNetwork.AD_MANAGER) {

    /**
     * Only adUnitDto, reqKey, bypassExistingCache and callback are passed on; reqKey becomes the
     * script name and bypassExistingCache becomes refreshAds, which skips the ready-ad check.
     */
    override suspend fun loadCoreAd(
        scope: CoroutineScope,
        adUnitDto: IKAdUnitDto,
        reqKey: String,
        unitIdCustom: String,
        unitCacheSize: Int,
        bypassExistingCache: Boolean,
        callback: AdLoadListener,
    ) {
        loadAdInternal(
            loader = this,
            scope = scope,
            dto = adUnitDto,
            scriptName = reqKey,
            refreshAds = bypassExistingCache,
            ikCoreLoadListener = callback
        )
    }

    companion object {

        private fun logMessage(loader: AdManagerNativeFullLoader, message: String) {
            loader.log(message)
        }

        /**
         * The guards run in a fixed order: missing application context, then blank unit id, then
         * an ad already cached when not refreshing. Each one reports through onAdFailedToLoad with
         * loader.adKey and returns before any request is sent.
         */
        private suspend fun loadAdInternal(
            loader: AdManagerNativeFullLoader,
            scope: CoroutineScope,
            dto: IKAdUnitDto,
            scriptName: String,
            refreshAds: Boolean,
            ikCoreLoadListener: AdLoadListener
        ) {
            logMessage(loader, "loadCoreAd pre start")

            val startTime = System.currentTimeMillis()
            // A null id becomes empty, and a whitespace-only id such as "  " trims to empty, so
            // both fail the blank check below.
            val adUnitId = dto.adUnitId?.trim() ?: ""
            val priorityCore = dto.adPriority ?: 0

            val context = IKBaseApplication.Companion.context()
            if (context == null) {
                val contextError = IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID)
                ikCoreLoadListener.onAdFailedToLoad(loader.adKey, contextError)
                logMessage(loader, "loadCoreAd ${IKSdkErrorCode.CONTEXT_NOT_VALID}")
                return
            }

            if (adUnitId.isBlank()) {
                ikCoreLoadListener.onAdFailedToLoad(loader.adKey, IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                logMessage(loader, "loadCoreAd unit empty")
                return
            }

            // check exists ad
            if (!refreshAds && loader.isAdReady(
                    dto.adPriority ?: 0,
                    dto.cacheSize ?: 0,
                    8
                )
            ) {
                // Reached only when refreshAds is false and isAdReady reports an existing ad; that
                // ad is reported through the failure path with READY_CURRENT_AD instead of
                // starting a new load.
                ikCoreLoadListener.onAdFailedToLoad(loader.adKey, IKAdError(IKSdkErrorCode.READY_CURRENT_AD))
                logMessage(loader, "loadCoreAd an ad ready")
                return
            }

            logMessage(loader, "loadCoreAd start")

            // These Ref holders are shared mutable cells. NativeAdLoadCallback nulls scriptRunCore
            // after delivering a result, and dispatchNativeAd nulls callbackRef, so each is used
            // at most once.
            val scriptRunCore = Ref.ObjectRef<AdLoadCallback?>()
            scriptRunCore.element =
                AdLoadCallback(loader.adKey, dto, ikCoreLoadListener)

            // NativeAdLoadCallback fills adRef when an ad arrives, and the same holder is also
            // handed to CoreAdListener.
            val adRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
            val callbackRef = Ref.ObjectRef<NativeLoadCallback<NativeAd>?>()
            callbackRef.element = NativeAdLoadCallback(
                adRef,
                loader,
                startTime,
                dto,
                scriptRunCore,
                scope,
                scriptName
            )

            val builder = AdLoader.Builder(context, adUnitId)
                .forNativeAd { unifiedNativeAd -> dispatchNativeAd(context, callbackRef, unifiedNativeAd) }

            // The AdChoices icon is placed in the bottom-right corner of the native ad.
            val nativeOptions = NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build()
            builder.withNativeAdOptions(nativeOptions)

            val adLoader = builder.withAdListener(CoreAdListener(loader, callbackRef, adRef)).build()

            adLoader.loadAd(AdManagerAdRequest.Builder().build())
            // Binding happens after loadAd is issued. If a result was already delivered,
            // NativeAdLoadCallback has nulled the holder and the safe call skips binding.
            scriptRunCore.element?.bind(loader, scriptName)
        }

        /**
         * A mediation group name in the response extras is stored as a Firebase Analytics user
         * property whose value is the A/B test variant extra, which may be null. Ads without
         * extras or without that key skip this step.
         */
        private fun dispatchNativeAd(
            context: Context?,
            callbackRef: Ref.ObjectRef<NativeLoadCallback<NativeAd>?>,
            unifiedNativeAd: NativeAd
        ) {
            val adResponseInfo = unifiedNativeAd.responseInfo
            val extras = adResponseInfo?.responseExtras
            if (context != null && extras != null) {
                val mediationGroupName = extras.getString("mediation_group_name")
                if (mediationGroupName != null) {
                    FirebaseAnalytics.getInstance(context)
                        .setUserProperty(
                            mediationGroupName,
                            extras.getString("mediation_ab_test_variant")
                        )
                }
            }
            callbackRef.element?.onAdLoaded(unifiedNativeAd)
            // Clearing the holder makes any second delivery on the same loader a no-op, because
            // the safe call above then finds null.
            callbackRef.element = null
        }
    }
}
