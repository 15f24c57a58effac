package com.dortalor.android.sdk.billing.data.remote

/** One purchase as PurchaseUploader posts it to the SDK's server (as JSON, by these names). */
data class PurchaseData(
    val packageName: String,
    val appKey: String,
    val gaid: String,
    val productId: String,
    val price: String,
    val userId: String,
    val orderId: String,
    val purchaseToken: String,
    val currency: String
)
