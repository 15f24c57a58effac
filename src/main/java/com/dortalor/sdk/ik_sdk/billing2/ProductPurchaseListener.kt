/*
 * Serves as the purchase callback that ProductPurchaseStarter attaches. On success and on error
 * alike, it calls BillingManager2.purchase again for the same activity and productId with a null
 * listener, then logs under "purchaseMultipleTime".
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class ProductPurchaseListener(
    private val activity: Activity,
    private val productId: String,
    var listener: IKBillingPurchaseListener?
) : PurchaseCallback {

    /**
     * info may be null and is neither read nor checked here; the error path below likewise uses
     * its code only in the log text.
     */
    override fun onPurchaseSuccess(info: PurchaseInfo?) {
        BillingManager2.purchase(activity, productId, null)
        SdkLogger.logSdk("purchaseMultipleTime") { "productId=$productId, purchaseMultipleTime onPurchasesSuccess" }
    }

    override fun onPurchaseError(error: IKSdkBillingErrorCode) {
        BillingManager2.purchase(activity, productId, null)
        SdkLogger.logSdk("purchaseMultipleTime") { "productId=$productId, purchaseMultipleTime onPurchasesError $error" }
    }
}
