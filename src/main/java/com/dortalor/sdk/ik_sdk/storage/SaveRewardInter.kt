/*
 * Stores the DTO in ConfigCache.rewardInterCache, then replaces the stored rows with it. Only the
 * insert's outcome is returned.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import kotlinx.coroutines.CoroutineScope

suspend fun AdConfigRepository.saveRewardInter(
    scope: CoroutineScope,
    rewardInter: IKSdkRewardInterDto
): Result<Unit?> {
    runCatching {
        // The fresh stamp makes loadCached keep this entry for five minutes, even if the database
        // write below fails.
        ConfigCache.rewardInterCache = System.currentTimeMillis() to rewardInter
    }
    runCatching {
        getDao()?.deleteAllSDKRewardInter()
    }
    return runCatching {
        getDao()?.insertSDKRewardInter(rewardInter)
    }
}
