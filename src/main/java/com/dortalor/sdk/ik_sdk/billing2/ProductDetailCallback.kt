/*
 * Turns product-detail results and billing errors into listener calls. Each call is handed to
 * billing.post rather than run directly on the thread that delivered the result.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener

internal class ProductDetailCallback(private val billing: BillingManager2, private val listener: IKBillingDetailListener?): ProductDetailsCallback {
    override fun onProductDetails(productDetails: List<SdkProductDetails>?) {
        billing.post {
            // Only the first detail is passed on, so a null or empty list gives onSuccess(null).
            listener?.onSuccess(productDetails?.firstOrNull())
        }
    }

    override fun onBillingError(error: IKBillingError) {
        billing.post {
            listener?.onError(error)
        }
    }

}
