/*
 * Public billing error that copies its code and message from an SDK billing error code.
 */
package com.dortalor.android.sdk.data.dto.pub

import androidx.annotation.Keep
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

@Keep
data class IKBillingError(val code: Int, val message: String) {
    constructor(dto: IKSdkBillingErrorCode) : this(dto.code, dto.message)
}
