package com.dortalor.android.sdk

import android.app.Application
import android.content.Context
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.reward.RewardAdManager
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.banner.AdLoadManager
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.coroutines.ActivityProvider
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.listener.keep.SDKNewVersionUpdateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The ads SDK's entry points for the host app. */
object IKSdkController {
    val mUiScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** The host's callbacks; the SDK forwards every activity lifecycle event to them. */
    fun addActivityLifecycleCallbacks(callback: Application.ActivityLifecycleCallbacks) {
        ActivityTracker.lifecycleCallbacks.add(callback)
    }

    /** Screens on which a return to the app may show a resume ad. */
    fun addActivityEnableShowResumeAd(vararg activities: Class<*>) {
        ActivityProvider.resumeAdActivities.addAll(activities)
    }

    fun removeActivityEnableShowResumeAd(vararg activities: Class<*>) {
        ActivityProvider.resumeAdActivities.removeAll(activities.toSet())
    }

    /** The remote config's start (SdkConfigInitializer): stores the config (RemoteConfigManager.storeJob). */
    fun initConfig(context: Context) {
        RemoteConfigManager.storeJob?.start()
    }

    /** The ad configs' start: the inline banner's hub reads its stored config once it is stored. */
    fun initAdsConfig(context: Context) {
        AdLoadManager.initialize()
    }

    /** Fetches the remote config and answers on the main thread: onSuccess with the values, or onFail. */
    fun fetchNewRemoteConfigData(callback: IKNewRemoteConfigCallback?) {
        RemoteConfigManager.fetchConfig(callback)
    }

    /** Checks for a newer app version: an update is offered only when the remote update_app_config names one. */
    fun checkUpdateApp(callback: SDKNewVersionUpdateCallback?) {
        mUiScope.launch {
            val config = RemoteConfigManager.remoteConfig.getString("update_app_config")
            callback?.onUpdateAvailable(config.isNotBlank())
        }
    }

    suspend fun isInterAdReadyAsync(): Boolean = AdManager.checkReady(IKAdFormat.INTER, false)

    suspend fun isRewardAdReadyAsync(): Boolean = RewardAdManager.instance.isAnyLoaderReady(false)

    /** Loads an app-open ad (splash and resume ads) unless one is ready. */
    fun loadAppOpenAd(listener: IKLoadAdListener?) {
        mUiScope.launch { AdManager.loadAd(ActivityTracker.currentActivity, IKAdFormat.OPEN, "open", listener) }
    }

    /** Turns the SDK's debug log (logcat "ikLogs_d") on or off. */
    fun setEnableAdLog(enable: Boolean) {
        AdConfigCache.sdkLevel = if (enable) "lv1" else ""
    }

    /** A line of the SDK's debug log under [tag]. */
    fun showLogSdk(tag: String, message: () -> String?) = SdkLogger.logDebug(tag, message)
}
