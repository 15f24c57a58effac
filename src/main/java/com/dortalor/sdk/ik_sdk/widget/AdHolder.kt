package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

abstract class AdHolder(adObject: Any?, linked: Any?, adFormat: String) {

    val adObject: Any? = adObject

    /**
     * When built, any IKSdkBaseLoadedAd is flagged isDisplayAdView. Other object types are left
     * untouched.
     */
    init {
        (adObject as? IKSdkBaseLoadedAd<*>)?.isDisplayAdView = true
    }

    private val linked: Any? = linked

    // Returns this holder's linked object when [other] is any AdHolder, else null.
    fun isLinkedTo(other: Any?): Any? = if (other is AdHolder) linked else null
}
