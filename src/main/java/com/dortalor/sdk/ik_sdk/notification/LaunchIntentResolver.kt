/*
 * Picks the Intent a notification should open, only when the payload has a non-blank
 * ik_hp_ntf_title; otherwise, or on any exception, it returns null. It also records the chosen
 * activity class in FcmFeatureFlag.serviceClass.
 */
package com.dortalor.sdk.ik_sdk.notification

import android.content.Intent
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService
import com.dortalor.sdk.ik_sdk.coroutines.FcmFeatureFlag
import com.dortalor.sdk.ik_sdk.io.GetStringAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object LaunchIntentResolver {

    suspend fun CoroutineScope.resolve(data: Map<String, Any?>?, service: BaseIkFirebaseMessagingService): Intent? {
        return try {
            if (data == null) return null
            val shouldElevate = !(data["ik_hp_ntf_title"] as CharSequence?).isNullOrBlank()
            if (!shouldElevate) return null

            // Order of choice: the service's splash activity, then a class named under
            // splash_name_shf, then the package's launcher activity.
            if (service.splashActivityClass() != null) {
                FcmFeatureFlag.serviceClass = service.splashActivityClass()
                Intent(service, service.splashActivityClass())
            } else {
                try {
                    val splashName = withContext(Dispatchers.IO) { GetStringAsync("splash_name_shf") }
                    // A missing or unloadable name throws here and drops to the launcher fallback.
                    val splashClass = Class.forName(splashName)
                    FcmFeatureFlag.serviceClass = splashClass
                    Intent(service, splashClass)
                } catch (_: Exception) {
                    // Fall back to the package's launcher activity
                    val intent = service.packageManager
                        .getLaunchIntentForPackage(service.packageName)
                    // Wrapped so that a missing launcher component leaves serviceClass unchanged
                    // while the intent, possibly null, is still returned.
                    runCatching {
                        FcmFeatureFlag.serviceClass =
                            Class.forName(intent?.component?.className ?: "")
                    }
                    intent
                }
            }
        } catch (_: Exception) {
            null
        }
    }
}
