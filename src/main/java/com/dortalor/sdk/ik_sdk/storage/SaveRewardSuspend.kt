/*
 * Saves a reward configuration in three independent steps: it caches the DTO paired with the
 * current time, clears stored rewards through the DAO, then inserts the new one. Each step sits in
 * its own runCatching, so an exception in one does not stop the next.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import kotlinx.coroutines.CoroutineScope

suspend fun saveRewardSuspend(scope: CoroutineScope, reward: IKSdkRewardDto): Result<Unit?> {
    runCatching {
        ConfigCache.nativeFullScreenCache = System.currentTimeMillis() to reward
    }

    runCatching {
        AdConfigRepository.getDao()?.deleteAllSDKReward()
    }

    // Only the insert's outcome is returned; if getDao() gives null, the result is a success
    // holding null.
    return runCatching {
        AdConfigRepository.getDao()?.insertSDKReward(reward)
    }
}
