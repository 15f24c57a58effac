package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAdView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AppLovin MAX's state in the SDK: whether its library is there, whether its start has answered (the MAX loaders
 * wait up to 3 s for it, then load anyway), whether one of its full-screen ads is on screen, and which loaded objects
 * are MAX's.
 */
object AdFlags {
    /** MAX's start (IKApplovinHelper.initSdk) has answered. */
    @Volatile
    var isInitialized = false

    /** A MAX full-screen ad is on screen. */
    val isShowingAd = AtomicBoolean(false)

    /** The MAX library is in the app. */
    val isMaxEnabled: Boolean by lazy {
        runCatching { Class.forName("com.applovin.sdk.AppLovinSdk") }.isSuccess
    }

    fun isMaxAdView(ad: Any?): Boolean = ad is MaxAdView

    fun isNativeHolder(ad: Any?): Boolean = ad is NativeAdHolder
}
