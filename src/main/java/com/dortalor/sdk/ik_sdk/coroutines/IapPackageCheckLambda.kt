package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.android.sdk.utils.IKUtils

/**
 * Checks a single IAP package via IKUtils.isProductIAPAsync(dto) and returns its result.
 */
suspend fun iapPackageCheck(dto: SdkIapPackageDto): Any? {
    // Suspends until the check completes. Its result is returned as Any? without conversion.
    return IKUtils.isProductIAPAsync(dto)
}
