/*
 * Forwards product-detail results and billing errors to an optional IKBillingDetailListener,
 * running each call through BillingManager2's post instead of on the calling thread.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener

internal class ProductDetailsListenerAdapter(
    private val executor: BillingManager2,
    private val listener: IKBillingDetailListener?
) : ProductDetailsCallback {
    override fun onProductDetails(productDetailsList: List<SdkProductDetails>?) {
        // Only the first product reaches the listener, and a null or empty list yields
        // onSuccess(null).
        executor.post { listener?.onSuccess(productDetailsList?.firstOrNull()) }
    }

    override fun onBillingError(error: IKBillingError) {
        executor.post { listener?.onError(error) }
    }
}
