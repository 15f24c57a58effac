package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.android.firebase_sdk.IKFirebaseRemote
import com.dortalor.sdk.ik_sdk.config.AnalyticsProvider
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.dortalor.sdk.ik_sdk.util.launchSupervised
import com.dortalor.sdk.ik_sdk.util.logDebug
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
    private val firebaseRemote: IKFirebaseRemote = AnalyticsProvider.instance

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
        logDebug(3, "", "IKSdk", true) { "init sdk" }

        // Keep only the application context so this process-wide singleton never holds on to an
        // Activity.
        appContext = context.applicationContext

        // Nothing stops a second call, so each call to init launches every startup task again.
        initServices(context)
    }

    fun initServices(context: Context) {

        scope.launchSupervised(Dispatchers.IO) {
            // runCatching swallows any failure from RemoteConfigManager.init, so the other startup
            // tasks go ahead anyway.
            context.runCatching { RemoteConfigManager.init(this) }
        }

        // These two prefs inits run on the calling thread, while the tasks launched on IO above
        // may already be running.
        DataPrefs.init(context.applicationContext)

        BillingPrefs.init(context.applicationContext)

        scope.launchSupervised {
            TrackPostNotifyPermission.install(context)
        }
        scope.launchSupervised(Dispatchers.IO) {
            WarmUpLocalData.run(context)
        }

        scope.launchSupervised(Dispatchers.IO) {
            SetupDefaultConfig.run(context)
        }

        scope.launchSupervised(Dispatchers.Default) {
            RefreshRemoteConfig.run()
        }

        scope.launchSupervised(Dispatchers.IO) {
            UserSessionTracker().run()
        }
    }

    /** Logs the SDK version lines. */
    fun logStartup() {
        logDebug(3, "", "IKSdk", true) { " " }
        logDebug(3, "", "IKSdk", true) { sdkVersion }
        logDebug(3, "", "IKSdk", true) { dataSourceVersion }
    }
}
