/*
 * Prepares remote config. It initializes Firebase with the application context and ignores any
 * failure. It opens the private "ik_sdk_remote_data_store" preferences into RemoteDataStore once
 * per process. Then it applies default settings to RemoteConfigManager's remote config if one
 * exists.
 */
package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.dortalor.sdk.firebase_common.data.RemoteDataStore
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager

internal object InitRemoteConfig {
    fun run(context: Context) {
        val applicationContext = context.applicationContext
        val remoteConfigProvider = RemoteConfigManager
        runCatching { FirebaseApp.initializeApp(applicationContext.applicationContext) }
        val storeContext = applicationContext.applicationContext
        // Khởi tạo SharedPreferences một lần (double-checked locking)
        if (RemoteDataStore.sharedPreferences == null) {
            synchronized(RemoteDataStore) {
                // The second check stops two threads that both saw null from each assigning its
                // own preferences instance.
                if (RemoteDataStore.sharedPreferences == null) {
                    // If this throws, the field stays null, so a later run retries.
                    runCatching {
                        RemoteDataStore.sharedPreferences =
                            storeContext.getSharedPreferences("ik_sdk_remote_data_store", Context.MODE_PRIVATE)
                    }
                }
            }
        }
        // Skipped when remoteConfig is null; the empty builder sets no custom values.
        remoteConfigProvider.remoteConfig?.setConfigSettingsAsync(remoteConfigSettings { })
    }
}
