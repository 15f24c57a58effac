package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError

/** Told the details Play gave for a product query, or why it failed. */
interface ProductDetailsCallback {
    fun onProductDetails(details: List<SdkProductDetails>?)

    fun onBillingError(error: IKBillingError)
}
