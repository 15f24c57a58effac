/*
 * Keeps an in-memory flag that, once scheduleReset is called, turns itself off five minutes later
 * through a Runnable posted to a Handler on the main looper. Setting it false cancels any pending
 * reset. It also picks a small notification icon. The order is: the custom "gcm.n.icon" name as a
 * drawable and then as a mipmap, then the manifest default-notification-icon meta-data, then the
 * app icon, and finally the bundled default. API 24 and below go straight to the bundled default.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.AdaptiveIconDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.NotificationParams
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.core.fcm.BaseIkFirebaseMessagingService

/** FCM feature flag that switches itself off again after a timeout. */
internal object FcmFeatureFlag {
    /**
     * Held only in memory, so each process starts with the flag off.
     */
    private var enabled: Boolean = false
    var lastUpdate: Long = 0L

    var serviceClass: Class<*>? = null

    /**
     * 5 × 60,000 = 300,000 ms.
     */
    private val timeoutMillis: Long = 5 * 60_000L // 5 min


    /** Updates the flag state. */
    fun setEnabled(value: Boolean) {
        // Enabling does not schedule a reset. Callers must call scheduleReset to get the timeout.
        if (!value) {
            //cancel the pending reset task
            mainHandler.value?.removeCallbacks(resetTask)
        }
        enabled = value
        SdkLogger.logDebug("FeatureFcm", { "setValue ff=$enabled" })
    }

    /** Returns the flag state. */
    fun isEnabled(): Boolean = enabled

    /** Creates a handler on the main looper. */
    fun createMainHandler(): Handler? {
        return Handler(Looper.getMainLooper())
    }


    /** Turns the flag off. */
    fun disable() {
        setEnabled(false)
    }

    /** Schedules the flag to be turned off after [timeoutMillis]. */
    fun  scheduleReset() {
        SdkLogger.logDebug("FeatureFcm", { "callCallback ff=$enabled" })
        // Removing before posting restarts the window instead of stacking resets: calls at 0 and 2
        // minutes switch the flag off at 7 minutes.
        mainHandler.value?.removeCallbacks(resetTask)
        mainHandler.value?.postDelayed(resetTask, timeoutMillis)
    }

    //the handler is created on first use
    private val mainHandler  = lazy {
        createMainHandler()
    }

    /** Returns a safe small icon resource to avoid crashes on invalid drawables. */
    fun resolveNotificationIcon(params: NotificationParams, appContext: BaseIkFirebaseMessagingService): Int {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return R.drawable.baseline_notifications_24
        }
        return try {
            val resources = appContext.resources
            val pkg = appContext.packageName
            val custom = params.getString("gcm.n.icon")
            if (!custom.isNullOrBlank()) {
                // getIdentifier returns 0 when no resource has that name, which moves the lookup
                // on to the next source.
                val resDrawable = resources.getIdentifier(custom, "drawable", pkg)
                if (resDrawable != 0 && isUsableIcon(resources, resDrawable)) return resDrawable
                val resMipmap = resources.getIdentifier(custom, "mipmap", pkg)
                if (resMipmap != 0 && isUsableIcon(resources, resMipmap)) return resMipmap
            }

            // If the lookup fails, appInfo is null, and both the meta-data icon and the app icon
            // become 0.
            val appInfo = runCatching {
                // API 33 and up use the ApplicationInfoFlags overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.packageManager.getApplicationInfo(
                        appContext.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                    )
                } else {
                    @Suppress("DEPRECATION")
                    appContext.packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                }
            }.getOrNull()

            val metaData = appInfo?.metaData ?: Bundle.EMPTY
            val metaIcon = metaData.getInt("com.google.firebase.messaging.default_notification_icon", 0)
            val appIcon = appInfo?.icon ?: 0

            val safeAppIcon = if (metaIcon != 0 && isUsableIcon(resources, metaIcon)) metaIcon
            else appIcon.takeIf { it != 0 && isUsableIcon(resources, it) } ?: 0

            safeAppIcon.takeIf { it != 0 } ?: R.drawable.baseline_notifications_24

        } catch (_: Throwable) {
            R.drawable.baseline_notifications_24
        }
    }

    private fun isUsableIcon(resources: android.content.res.Resources, resId: Int): Boolean {
        // Only API 26 loads the drawable and rejects adaptive icons. Every other version accepts
        // any id it is given.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) return true
        return try {
            val d = resources.getDrawable(resId, null)
            d !is AdaptiveIconDrawable
        } catch (_: Resources.NotFoundException) {
            false
        }
    }

    private val resetTask  =  Runnable {
        FcmFeatureFlag.disable()
    }
}
