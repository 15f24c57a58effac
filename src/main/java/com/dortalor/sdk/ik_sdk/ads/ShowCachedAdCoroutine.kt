package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class ShowCachedAdCoroutine(
    private val owner: AdapterCore,
    private val placement: String,
    private val source: String,
    private val callback: WidgetShowEventListener
) {
    /**
     * Shows the cached ad if one is ready, otherwise reports
     * [IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW] to [callback].
     */
    suspend fun run() {
        val loadedAd = owner.a(8)
        // Both the cached entry and its loadedAd must be non-null before showing.
        if (loadedAd != null && (loadedAd.loadedAd as NativeAdHolder?) != null) {
            // if already loaded ad, let's start showing
            owner.a("showAd cache1")
            owner.a(loadedAd, placement, source, callback)
        } else {
            // A missing ad is reported through the callback, not thrown.
            callback.b(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW), placement, owner.adNetwork)
        }
    }
}
