package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

/** Told whether the purchases that a purchase waits on came in. */
interface PurchaseCallback {
    fun onPurchaseSuccess(info: PurchaseInfo?)

    fun onPurchaseError(errorCode: IKSdkBillingErrorCode)
}
