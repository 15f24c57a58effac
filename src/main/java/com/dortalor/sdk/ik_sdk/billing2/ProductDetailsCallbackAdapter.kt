/*
 * Adapts product-detail callbacks to the public listener by posting each notification through
 * BillingManager2 instead of calling the listener directly.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener

internal class ProductDetailsCallbackAdapter(
    private val listener: IKBillingDetailListener?
) : ProductDetailsCallback {

    override fun onProductDetails(products: List<SdkProductDetails>?) {
        BillingManager2.post { notifyDetails(listener, products) }
    }

    override fun onBillingError(error: IKBillingError) {
        BillingManager2.post { notifyError(listener, error) }
    }

    companion object {
        private fun notifyDetails(l: IKBillingDetailListener?, list: List<SdkProductDetails>?) {
            // Only the first product is forwarded, so a null or empty list yields onSuccess(null).
            l?.onSuccess(list?.firstOrNull())
        }

        private fun notifyError(l: IKBillingDetailListener?, e: IKBillingError) {
            // When the listener is null, the error is dropped.
            l?.onError(e)
        }
    }
}
