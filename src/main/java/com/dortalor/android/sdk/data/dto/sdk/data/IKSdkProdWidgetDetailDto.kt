package com.dortalor.android.sdk.data.dto.sdk.data

/** One screen's widget ad (banner, native, …): its format and whether the ad shows there. */
data class IKSdkProdWidgetDetailDto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
)
