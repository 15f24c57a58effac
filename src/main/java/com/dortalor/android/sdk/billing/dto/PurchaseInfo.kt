package com.dortalor.android.sdk.billing.dto

import com.android.billingclient.api.Purchase

/** A purchase as Play reports it: its JSON ([responseData]), signature and product type. */
class PurchaseInfo(val responseData: String, val signature: String, val productType: String) {
    /** The purchase read from its JSON; null when the JSON can't be read. */
    val purchaseData: Purchase? = runCatching { Purchase(responseData, signature) }.getOrNull()
}
