package com.dortalor.sdk.ik_sdk.app

import com.google.android.gms.ads.MobileAds

/**
 * Initializes Google Mobile Ads SDK.
 * Uses [SdkInitializer.appContext] for MobileAds.initialize when it is set.
 */
class MobileAdsInitCoroutine {
    suspend fun run() {
        // Does nothing while SdkInitializer.init has not run, because appContext is still null
        // then.
        SdkInitializer.appContext?.let { MobileAds.initialize(it) }
    }
}
