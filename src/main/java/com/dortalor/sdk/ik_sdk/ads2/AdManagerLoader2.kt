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
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adloading.AdLoadSession
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.loader.NativeAdBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class AdManagerLoader2 : NativeAdBase(AdNetwork.AD_MANAGER) {

    override suspend fun loadAd(
        scope: CoroutineScope,
        dto: IKAdUnitDto,
        scriptName: String,
        keyword: String,
        loadIndex: Int,
        boolean: Boolean,
        ikCoreLoadListener: AdLoadListener
    ) {
        loadAdInternal(
            loader = this,
            scope = scope,
            dto = dto,
            scriptName = scriptName,
            loadIndex = loadIndex,
            refreshAds = boolean,
            ikCoreLoadListener = ikCoreLoadListener
        )
    }

    companion object {

        private fun logMessage(loader: AdManagerLoader2, message: String) {
            loader.a(message)
        }

        private suspend fun loadAdInternal(
            loader: AdManagerLoader2,
            scope: CoroutineScope,
            dto: IKAdUnitDto,
            scriptName: String,
            loadIndex: Int,
            refreshAds: Boolean,
            ikCoreLoadListener: AdLoadListener
        ) {
            logMessage(loader, "loadCoreAd pre start")

            val startTime = System.currentTimeMillis()
            // A null or whitespace id becomes a blank string, which the isBlank check below
            // rejects.
            val adUnitId = dto.adUnitId?.trim() ?: ""
            val priorityCore = dto.adPriority ?: 0
            AdLoadTracker.a(loader, startTime, priorityCore, adUnitId, scriptName)

            val context = SdkInitializer.getAppContext()
            // The context check runs before the unit check, so a missing context reports
            // CONTEXT_NOT_VALID even when the unit id is also empty.
            if (context == null) {
                val contextError = IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID)
                ikCoreLoadListener.a(
                    loader.b(),
                    contextError,
                )
                logMessage(loader, "loadCoreAd ${IKSdkErrorCode.CONTEXT_NOT_VALID}")
                return
            }

            if (adUnitId.isBlank()) {
                ikCoreLoadListener.a(loader.b(), IKAdError(IKSdkErrorCode.NO_DATA_TO_LOAD_AD))
                logMessage(loader, "loadCoreAd unit empty")
                return
            }

            // check exists ad
            if (!refreshAds && loader.a(
                    dto.adPriority ?: 0,
                    dto.cacheSize ?: 0,
                    8
                )
            ) {
                ikCoreLoadListener.a(
                    loader.b(),
                    IKAdError(IKSdkErrorCode.READY_CURRENT_AD),
                )
                logMessage(loader, "loadCoreAd an ad ready")
                return
            }

            logMessage(loader, "loadCoreAd start")

            // Refs let the ad listener, the native callback and dispatchNativeAd share and clear
            // the same session, callback and ad.
            val scriptRunCore = Ref.ObjectRef<AdLoadSession?>()
            scriptRunCore.element =
                AdLoadSession(loader.b(), dto, ikCoreLoadListener)

            val adRef = Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>()
            val callbackRef = Ref.ObjectRef<AdLoadCallback<NativeAd>?>()
            callbackRef.element = NativeAdLoadCallback(
                adRef,
                loader,
                loadIndex,
                dto,
                scriptRunCore,
                scope,
                scriptName
            )

            val builder = AdLoader.Builder(context, adUnitId)
                .forNativeAd { unifiedNativeAd -> dispatchNativeAd(context, callbackRef, unifiedNativeAd) }

            val nativeOptions = NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT)
                .build()
            builder.withNativeAdOptions(nativeOptions)

            // CoreAdListener and dispatchNativeAd share callbackRef, so whichever fires first
            // clears it and the other becomes a no-op.
            val adLoader = builder.withAdListener(CoreAdListener(loader, callbackRef, adRef)).build()

            AdLoadTracker.b(loader, startTime, priorityCore, adUnitId, scriptName)
            adLoader.loadAd(AdManagerAdRequest.Builder().build())
            // The session is told the load started only after loadAd has been called.
            scriptRunCore.element?.a(loader, scriptName)
        }

        private fun dispatchNativeAd(
            context: Context?,
            callbackRef: Ref.ObjectRef<AdLoadCallback<NativeAd>?>,
            unifiedNativeAd: NativeAd
        ) {
            val adResponseInfo = unifiedNativeAd.responseInfo
            val extras = adResponseInfo?.responseExtras
            // The user property is set only when both a context and response extras exist, and
            // only if a mediation group name is present. The variant value may be null.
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
            // Clearing the callback stops a later failure or a repeated native ad from reaching
            // it.
            callbackRef.element = null
        }
    }
}
