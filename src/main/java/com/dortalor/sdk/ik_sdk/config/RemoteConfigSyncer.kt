/*
 * Copies each Firebase remote value into remoteValues under the mutex, then stores a Gson JSON
 * snapshot of fetchAll() in prefs. Entries are only added or replaced, and the returned Result
 * reflects only the prefs write.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.gson.Gson
import com.dortalor.android.sdk.data.dto.pub.IKRemoteConfigValue
import com.dortalor.sdk.ik_sdk.io.SdkPrefs
import kotlinx.coroutines.sync.withLock

/**
 * Cập nhật [remoteValues] từ Firebase và ghi JSON snapshot vào prefs.
 */
internal suspend fun RemoteConfigManager.syncRemoteConfig(): Result<Unit> {
    mutex.withLock {
        runCatching {
            firebaseConfig.value?.all?.forEach { (key, value: FirebaseRemoteConfigValue) ->
                remoteValues[key] = IKRemoteConfigValue(value)
            }
        }
    }

    return runCatching {
        SdkPrefs.putStringAsync("remote_config_data", Gson().toJson(RemoteConfigManager.fetchAll()))
    }
}
