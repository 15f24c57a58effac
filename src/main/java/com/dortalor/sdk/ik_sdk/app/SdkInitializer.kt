package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervised
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervisedOn
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object SdkInitializer {
    internal var appContext: Context? = null

    /**
     * SupervisorJob lets one failed startup task end without cancelling the other tasks launched
     * from this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val sdkVersion: String
        get() {
            return " :: Android SDK Version ::           android-sdk-ads:4.3.7-rc.2"
        }

    private val dataSourceVersion: String
        get() {
            return " :: SDK Data Source Version ::           android-pdf-2-release:1.6.0-rc.1"
        }

    /**
     * Khởi tạo SDK.
     *
     * @param context Context bất kỳ (sẽ được convert sang Application context nội bộ)
     */
    fun init(context: Context) {
        SdkLogger.launchLog(3, "", "IKSdk", true) { "init sdk" }

        // Keep only the application context so this process-wide singleton never holds on to an
        // Activity.
        appContext = context.applicationContext

        // Nothing stops a second call, so each call to init launches every startup task again.
        initServices(context)
    }

    fun initServices(context: Context) {

        // runCatching swallows any failure from RemoteConfigManager.init, so the other startup
        // tasks go ahead anyway. Run here, on the start's thread: the splash's first fetch reads the defaults.
        context.runCatching { RemoteConfigManager.init(this) }

        // These two prefs inits run on the calling thread, while the tasks launched on IO above
        // may already be running.
        DataPrefs.init(context.applicationContext)

        BillingPrefs.init(context.applicationContext)

        scope.launchSupervised {
            TrackPostNotifyPermission.run(context)
        }
        scope.launchSupervisedOn(Dispatchers.IO) {
            WarmUpLocalData.run(context)
        }

        scope.launchSupervisedOn(Dispatchers.IO) {
            SetupDefaultConfig.run(context)
        }

        scope.launchSupervisedOn(Dispatchers.Default) {
            RefreshRemoteConfig.run()
        }

        scope.launchSupervisedOn(Dispatchers.IO) {
            UserSessionTracker.trackUserSession()
        }
    }

    /** Logs the SDK version lines. */
    fun logStartup() {
        SdkLogger.launchLog(3, "", "IKSdk", true) { " " }
        SdkLogger.launchLog(3, "", "IKSdk", true) { sdkVersion }
        SdkLogger.launchLog(3, "", "IKSdk", true) { dataSourceVersion }
    }
}
