package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

/**
 * Base for [AdLoadTracker] subclasses that represent interstitial ad slots.
 */
abstract class BaseInterstitialAdSlot(adNetwork: AdNetwork) : AdLoadTracker(adNetwork) {

    /**
     * Final so subclasses cannot change the prefix used in the key.
     */
    final override val adType = "inter"

    /**
     * Example: a suffix "splash" gives the key "inter_splash".
     */
    final override val adKey: String get() = "${adType}_${keySuffix}"
}
