package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto
import com.dortalor.sdk.ik_sdk.storage.AudioIconSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the audio icon config from the SDK data JSON and, when a repository is
 * available, saves it on the IO dispatcher. Any failure is returned in the result.
 */
internal class AudioIconLoader(private val jsonData: JSONObject?) {
    suspend fun load(): Result<Unit> = runCatching {
        // A missing key makes getString throw, which becomes a failed result; a null jsonData only
        // yields a null raw.
        val raw = jsonData?.getString("sdk_data_adi")
        val audioIconData = SDKDataHolder.getObjectSdk(raw, IKSdkAudioIconDto::class.java)
        // Without a repository the config is dropped and the result is still success.
        if (audioIconData != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO) { AudioIconSaver(audioIconData).save(this) }
        }
    }
}
