package com.dortalor.android.sdk.billing.dto

/** A product's price as Play describes it: the amount ([priceValue]), the text shown ([priceText]) and its currency. */
data class SdkProductDetails(
    val productId: String,
    val productType: String,
    val priceValue: Double,
    val priceText: String?,
    val currency: String?,
)
