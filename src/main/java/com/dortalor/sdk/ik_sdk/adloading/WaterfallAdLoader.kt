/*
 * Starts loading ads for one adapter, either through the tracker's preload path or by loading a
 * single chosen unit as a waterfall. The listener sits in a shared ObjectRef that the callback
 * wrappers also hold, so all of them read and clear the same slot.
 */
package com.dortalor.sdk.ik_sdk.adloading

import android.content.Context
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.adconfig.LoadOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Waterfall Ad Loader.
 */
class WaterfallAdLoader(
    private val adapterDto: IKAdapterDto,
    private val manager: AdLoadTracker,
    private val scope: CoroutineScope,
    private val callbackRef: Ref.ObjectRef<AdLoadOutcomeListener?>,
    private val context: Context
) {
    suspend operator fun invoke() {
        // Only an explicit true selects preload; null or false takes the direct path below.
        if (adapterDto.enablePreload == true) {
            manager.preloadAd(scope, adapterDto, PreloadCallback(callbackRef))
        } else {
            val adData = adapterDto.adData
            if (adData.isNullOrEmpty()) {
                callbackRef.element?.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
                // The slot is cleared after reporting, so later reads through this ref find no
                // listener.
                callbackRef.element = null
                return
            }

            manager.log("loadWFAd s=${adData.size}")
            // Unit selection runs on the Default dispatcher rather than in the caller's context.
            val bestUnit = withContext(Dispatchers.Default) {
                PreloadAdSelector(adapterDto).run()
            }
            if (bestUnit == null) {
                callbackRef.element?.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
                callbackRef.element = null
                return
            }
            bestUnit?.let {
                // The unit loads with the adapter's showPriority (0 when unset) and a script value
                // for sequential, normal, in-app loading, and WaterfallCallback reports through
                // the same ref.
                manager.loadWaterfallAd(
                    scope,
                    it,
                    adapterDto.showPriority ?: 0,
                    AdScriptName.getLoadValue(
                        LoadOrder.SEQUENTIALLY,
                        AdScriptName.AdType.NORMAL,
                        AdScriptName.Flow.IN_APP
                    ),
                    WaterfallCallback(callbackRef)
                )
            }
        }
    }
}
