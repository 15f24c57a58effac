package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.android.sdk.utils.IKUtils

/**
 * Checks a list of IAP packages via IKUtils.isProductIAPAsync(list) and returns its result.
 */
suspend fun iapListCheck(list: List<SdkIapPackageDto>): Any? {
    // Suspends until the list check completes. Its result is returned as Any? without conversion.
    return IKUtils.isProductIAPAsync(list)
}
