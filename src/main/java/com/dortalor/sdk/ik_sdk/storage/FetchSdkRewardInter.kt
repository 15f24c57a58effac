/*
 * Returns getDao()?.getSDKRewardInter(), or null if the DAO is absent or throws.
 */
package com.dortalor.sdk.ik_sdk.storage

suspend fun AdConfigRepository.fetchSdkRewardInter() = try {
    getDao()?.getSDKRewardInter()
} catch (e: Throwable) {
    null
}
