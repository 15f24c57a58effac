package com.dortalor.android.sdk.data.dto.sdk

/** Where a ready ad stands in the show order: its network, its unit's adPriority and its network's showPriority. */
data class SDKAdPriorityDto(
    val adNetwork: String?,
    val adPriority: Int,
    val showPriority: Int,
)
