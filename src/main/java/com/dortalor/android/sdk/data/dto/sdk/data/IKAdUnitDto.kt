package com.dortalor.android.sdk.data.dto.sdk.data

/** One ad unit of a network; a higher adPriority is tried first. */
data class IKAdUnitDto(
    var adUnitId: String? = null,
    var adPriority: Int? = null,
    var cacheSize: Int? = null,
    var label: String? = null,
    /** The key of the unit's entry in the prod widget config (its banner size). */
    var prodWidgetKey: String? = null,
)
