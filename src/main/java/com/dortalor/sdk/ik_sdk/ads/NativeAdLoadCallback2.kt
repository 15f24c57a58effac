/*
 * Turns a native load outcome into a loaded ad and passes it to a one-shot result listener. Both
 * refs are shared with the caller, so after the callback runs the caller can see the stored ad and
 * the cleared listener.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadCallback
import com.dortalor.sdk.ik_sdk.listener.AdLoadResultListener
import com.dortalor.sdk.ik_sdk.loader.AdHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class NativeAdLoadCallback2(
    private val adResultRef: Ref.ObjectRef<IKSdkBaseLoadedAd?>,
    private val adManager: AdapterCore,
    private val position: Int,
    private val adUnit: IKAdUnitDto,
    private val listenerRef: Ref.ObjectRef<AdLoadResultListener?>,
    private val scope: CoroutineScope,
    private val placement: String
) : AdLoadCallback {
    
    override fun onResult(result: Any?) {
        // A result of any other type throws ClassCastException before anything is stored.
        result as NativeAdHolder
        adResultRef.element = adManager.createLoadedAd(position, result, adUnit)
        listenerRef.element?.onLoaded(adManager, scope, adResultRef.element, placement, null)
        // Clearing the ref makes the listener fire at most once, even if another result or error
        // arrives later.
        listenerRef.element = null
        AdHelper.logAdEvent(adResultRef.element, adUnit.label)
    }

    override fun onError(error: IKAdError) {
        listenerRef.element?.onLoadFailed(adManager, error, placement)
        listenerRef.element = null
    }
}
