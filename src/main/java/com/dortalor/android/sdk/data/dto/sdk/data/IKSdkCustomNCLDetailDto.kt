package com.dortalor.android.sdk.data.dto.sdk.data

/** One screen's entry of the config: its format, whether the ad shows there and when its close control comes (ms). */
data class IKSdkCustomNCLDetailDto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
    var timeOutClose: Long? = null,
)
