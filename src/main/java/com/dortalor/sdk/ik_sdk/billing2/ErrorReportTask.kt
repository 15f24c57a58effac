/*
 * Forwards one billing error code to a BillingManager's reportError when run is called.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

internal class ErrorReportTask(
    private val manager: BillingManager,
    private val errorCode: IKSdkBillingErrorCode
) {
    fun run() {
        manager.reportError(errorCode)
    }
}
