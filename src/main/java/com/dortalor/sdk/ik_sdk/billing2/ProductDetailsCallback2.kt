/*
 * Forwards product-detail results and billing errors to an optional listener, handing each
 * notification to BillingManager2.post instead of calling the listener directly.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener

class ProductDetailsCallback2(val listener: IKBillingDetailListener?) :
    ProductDetailsCallback {

    override fun onProductDetails(products: List<SdkProductDetails>?) {
        notifyDetails(listener, products)
    }

    override fun onBillingError(error: IKBillingError) {
        notifyError(listener, error)
    }

    private fun notifyDetails(
        listener: IKBillingDetailListener?,
        products: List<SdkProductDetails>?
    ) {
        // Only the first product is passed on; a null or empty list gives onSuccess(null).
        BillingManager2.post({ listener?.onSuccess(products?.firstOrNull()) })
    }

    private fun notifyError(listener: IKBillingDetailListener?, error: IKBillingError) {
        BillingManager2.post({ listener?.onError(error) })
    }
}
