/*
 * Stores a backup DTO in ConfigCache.backupCache, clears the stored backups, then inserts it. Only
 * the insert's outcome is returned.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto
import kotlinx.coroutines.CoroutineScope

suspend fun AdConfigRepository.saveBackup(
    scope: CoroutineScope,
    backup: IKSdkBackupAdDto
): Result<Unit?> {
    runCatching {
        ConfigCache.backupCache = System.currentTimeMillis() to backup
    }
    // A failed delete is ignored, so the insert below still runs.
    runCatching {
        getDao()?.deleteAllBackup()
    }
    return runCatching {
        getDao()?.insertBackup(backup)
    }
}
