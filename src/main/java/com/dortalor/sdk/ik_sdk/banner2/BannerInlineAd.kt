package com.dortalor.sdk.ik_sdk.banner2

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.banner.ScreenMetrics

internal abstract class BannerInlineAd(adNetwork: AdNetwork) : ScreenMetrics(adNetwork) {
    var adFormat: String = "banner_inline"

    /**
     * With the default adFormat this gives "banner_inline_" plus adTypeName(). Changing adFormat
     * changes both the id and the placement.
     */
    final override val uniqueId: String get() = "${adFormat}_${adTypeName()}"
    final override val placement: String get() = adFormat
}
