package com.dortalor.android.sdk.data.dto.sdk.data

/** One screen's entry of the config: its format and whether the ad shows there. */
data class IKSdkProdInterDetailDto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
)
