/*
 * Passes a native ad load result to the AdLoadCallback held in a shared Ref, and on success builds
 * the loaded-ad wrapper through AdLoadTracker.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback as NativeLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadCallback
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class NativeAdLoadCallback(
    private val adRef: Ref.ObjectRef<IKSdkBaseLoadedAd<*>?>,
    private val loader: AdLoadTracker,
    private val startTime: Long,
    private val adUnitDto: IKAdUnitDto,
    private val listenerRef: Ref.ObjectRef<AdLoadCallback?>,
    private val scope: CoroutineScope,
    private val scriptName: String,
) : NativeLoadCallback<NativeAd> {

    override fun onAdLoaded(result: NativeAd) {
        // adRef is written before the listener is notified, so other holders of the same Ref see
        // the built ad; it is overwritten on every onAdLoaded call.
        adRef.element = loader.buildLoadedAd(result, adUnitDto, startTime)
        listenerRef.element?.onLoaded(loader, adRef.element, scriptName)
        // Nulling the shared holder after either outcome means only the first result reaches the
        // listener; later onAdLoaded calls still update adRef but notify no one.
        listenerRef.element = null
    }

    override fun onAdFailedToLoad(error: IKAdError) {
        listenerRef.element?.onLoadFailed(loader, error, scriptName)
        listenerRef.element = null
    }
}
