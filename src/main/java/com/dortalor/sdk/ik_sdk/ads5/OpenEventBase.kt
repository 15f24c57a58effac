package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

// Base for open ad events; the full name is the action followed by the tracker's suffix.
abstract class OpenEventBase(adNetwork: AdNetwork) : AdLoadTracker(adNetwork) {
    final override val adType = "open"

    /**
     * A tracker whose suffix is "x" gets the full name "open_x".
     */
    final override val adKey: String get() = "${adType}_${keySuffix}"
}
