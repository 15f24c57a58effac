/*
 * Wraps one product id and type in a single SdkIapPackageDto and hands it to
 * IapPackageCache.mergeIapPackages as a one-element list, suspending until the merge returns.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto

internal class IapPackageMergeTask(private val id: String, private val type: String) {
    suspend fun run() {
        IapPackageCache.mergeIapPackages(
            listOf(
                SdkIapPackageDto(
                    productId = id,
                    productType = type
                )
            )
        )
    }
}
