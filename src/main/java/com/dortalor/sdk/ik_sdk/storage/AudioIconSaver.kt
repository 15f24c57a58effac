package com.dortalor.sdk.ik_sdk.storage

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto
import kotlinx.coroutines.CoroutineScope

/**
 * Persists the audio icon config entry in the DB.
 */
internal class AudioIconSaver(private val dto: IKSdkAudioIconDto) : StorageSaver<Unit?> {

    override suspend fun save(scope: CoroutineScope): Result<Unit?> {
        try {
            // The timestamp is taken, but no memory cache is kept for the audio icon.
            val nowMs = System.currentTimeMillis()
        } catch (e: Throwable) {
            /* ignore */
        }

        // Old rows are cleared so this dto is the only entry; if the delete throws, the insert
        // still runs.
        try {
            AdConfigRepository.getDao()?.deleteAllSDKAudioIcon()
        } catch (e: Throwable) {
            /* ignore */
        }
        // A missing DAO gives success with null, not a failure.
        return runCatching { AdConfigRepository.getDao()?.insertSDKAudioIcon(dto) }
    }
}
