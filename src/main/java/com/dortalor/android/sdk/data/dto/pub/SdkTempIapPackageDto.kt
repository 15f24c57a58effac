package com.dortalor.android.sdk.data.dto.pub

/** A product bought a moment ago, kept (with when) until the purchase history shows it. */
data class SdkTempIapPackageDto(
    val productId: String,
    val productType: String,
    val time: Long,
)
