package com.dortalor.android.sdk.data.dto.sdk.data

/** How a unit's banner is sized: adType "normal", "normal_cl", "adaptive", "manual", "manual_width" or "manual_height", with dp values. */
data class IKAdSizeDto(
    var adType: String? = null,
    var width: Int? = null,
    var height: Int? = null,
)
