package com.dortalor.android.sdk.data.dto.sdk

import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import java.util.UUID

/** An ad that a network has filled, with where it came from and when. */
class IKSdkBaseLoadedAd<T>(
    var adUnitId: String?,
    var loadedAd: T?,
    var showPriority: Int,
    var loadTime: Long,
) {
    var adNetwork: String? = null
    var adFormat: String? = null
    /** The unit's adPriority within its network (the adloading loaders match ready ads to units by it). */
    var adPriority: Int = 0
    var lastTimeLoaded: Long = 0L
    /** The ad is let go: the loaders' filter (AdFilterCoroutine) drops it. */
    var isRemove: Boolean = false
    val uuid: String = UUID.randomUUID().toString()
    /** Hears the shown ad's events (shown, clicked, closed, show failed, rewarded). */
    var listener: AdEventListener? = null
    /** The ad is drawn in a widget's display view (not a full-screen one). */
    var isDisplayAdView: Boolean = false
    /** The widget size a banner was loaded for; null where the loader doesn't say (it then suits any size). */
    var adSizeDto: com.dortalor.android.sdk.data.dto.sdk.data.IKAdSizeDto? = null

    /** Releases the network's ad object (views and native ads hold resources) and forgets it. */
    fun destroy() {
        when (val ad = loadedAd) {
            is AdView -> ad.destroy()
            is NativeAd -> ad.destroy()
        }
        loadedAd = null
    }
}
