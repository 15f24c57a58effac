package com.dortalor.sdk.ik_sdk.banner2

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics

abstract class BannerInlineAd(adNetwork: AdNetwork) : ScreenMetrics(adNetwork) {
    var adFormat: String = "banner_inline"

    /**
     * With the default adFormat this gives "banner_inline_" plus keySuffix. Changing adFormat
     * changes both the id and the placement.
     */
    final override val adKey: String get() = "${adFormat}_${keySuffix}"
    final override val adType: String get() = adFormat
}
