/*
 * Acts as an IKBillingDetailListener for product details, relaying each error to an optional
 * IKBillingValueListenerBase by posting it through BillingManager2.post.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.billing.listener.IKBillingValueListenerBase
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingDetailListener

internal class ProductDetailsListener(
    private val target: IKBillingValueListenerBase?,
    private val index: Int,
) : IKBillingDetailListener {

    override fun onError(error: IKBillingError) {
        val adEventListener = BillingManager2

        adEventListener.post {
            // With a null target the posted block runs but makes no call, so the error goes
            // nowhere.
            target?.onError(error)
        }
    }

    override fun onSuccess(productDetails: SdkProductDetails?) {
        productDetails?.priceValue
    }
}
