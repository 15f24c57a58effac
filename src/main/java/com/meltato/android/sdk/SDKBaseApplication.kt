/*
 * Serves as the base Application: it stores itself as a process-wide singleton, seeds the shared
 * network state in ActivityTracker at startup, and registers a connectivity callback so that state
 * can follow later changes. Subclasses must supply the IAP product IDs. The resume-ad setters pass
 * their values on to IkmSdkController and ActivityTracker. getInstance and context return null
 * until onCreate has run.
 */
package com.meltato.android.sdk

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.webkit.WebView

import com.meltato.android.sdk.listener.keep.SDKIAPProductIDProvider
import com.meltato.android.sdk.model.dto.SDKNetworkType
import com.meltato.android.sdk.utils.IkmSdkUtils
import com.google.sdk_bmik.SdkCoreApplication
import com.google.sdk_bmik.SdkLogger
import com.google.sdk_bmik.ActivityTracker
import com.google.sdk_bmik.NetworkStateCallback

abstract class SDKBaseApplication : SdkCoreApplication() {
    companion object {
        /**
         * Assigned only in onCreate and never cleared.
         */
        private lateinit var instance: SDKBaseApplication

        /**
         * Checks isInitialized first, so callers get null instead of an
         * UninitializedPropertyAccessException before the application is created.
         */
        @Synchronized
        fun getInstance(): SDKBaseApplication? {
            if (!::instance.isInitialized) return null
            return instance
        }

        /**
         * Any exception while reading applicationContext is turned into null, so callers only ever
         * have to handle null.
         */
        fun context(): Context? {
            return try {
                getInstance()?.applicationContext
            } catch (ignored: Exception) {
                null
            }
        }
    }

    /**
     * Reward ads are off unless a subclass overrides this.
     */
    override fun enableRewardAd(): Boolean {
        return false
    }

    abstract override fun configIAPData(): SDKIAPProductIDProvider

    fun getContext(): Context? {
        return applicationContext
    }

    override fun onCreate() {
        // Assigned before super.onCreate, so getInstance already returns this object while the
        // superclass's onCreate runs.
        instance = this
        super.onCreate()
        SdkLogger.log("ikm_sdk SDK version: 2.6.545")

        // Track network state
        val applicationContext = applicationContext
        // Seeds the state with a direct check, so it has a value before any network callback is
        // delivered.
        ActivityTracker.networkType = IkmSdkUtils.isInternetAvailable(applicationContext)
        // Any network type other than NotConnect counts as connected.
        ActivityTracker.isNetworkConnected = ActivityTracker.networkType != SDKNetworkType.NotConnect
        val systemService = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        // The safe cast leaves null if the service is unavailable, and the ?. calls below then
        // skip registration.
        ActivityTracker.connectivityManager = systemService as? ConnectivityManager
        ActivityTracker.networkCallback = NetworkStateCallback(applicationContext)
        // Registration failures are swallowed so startup continues; the tracker then keeps only
        // the initial snapshot.
        try {
            // registerDefaultNetworkCallback exists only from API 24. Older versions instead
            // register a request for cellular, Wi-Fi or Ethernet networks that have internet
            // capability.
            if (Build.VERSION.SDK_INT < 24) {
                val request = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                val callback = ActivityTracker.networkCallback
                if (callback != null) {
                    ActivityTracker.connectivityManager?.registerNetworkCallback(request, callback)
                }
            } else {
                val callback = ActivityTracker.networkCallback
                if (callback != null) {
                    ActivityTracker.connectivityManager?.registerDefaultNetworkCallback(callback)
                }
            }
        } catch (ignored: Throwable) {
        }

        // Give WebViews in secondary processes their own data directory
        try {
            // Application.getProcessName exists from API 28. From that level WebView refuses to
            // share one data directory across processes, and the suffix must be set before a
            // WebView is first used in the process.
            if (Build.VERSION.SDK_INT >= 28) {
                val processName = Application.getProcessName()
                // The main process is named after the package, so only secondary processes get a
                // suffix.
                if (processName != null && packageName != processName) {
                    WebView.setDataDirectorySuffix(processName)
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    fun setEnableShowResumeAds(enableShowResumeAds: Boolean) {
        IkmSdkController.enableShowResumeAds = enableShowResumeAds
    }

    fun setEnableShowLoadingResumeAds(enableShowLoadingResumeAds: Boolean) {
        IkmSdkController.enableShowLoadingResumeAds = enableShowLoadingResumeAds
    }

    /**
     * Appends every class passed to ActivityTracker.resumeAdActivities; nothing is removed here.
     */
    fun addActivityEnableShowResumeAd(vararg activity: Class<*>?) {
        ActivityTracker.resumeAdActivities.addAll(activity)
    }
}
