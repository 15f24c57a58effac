package com.dortalor.android.sdk.data.dto.sdk.data

/** One screen's entry of the config: its format, whether the ad shows there, when its close control comes and how long its ad may load (ms). */
data class IKSdkCustomNCLDetailDto(
    var screenName: String? = null,
    var adFormat: String? = null,
    var enable: Boolean? = null,
    var timeOutClose: Long? = null,
    var timeOutLoad: Long? = null,
)
