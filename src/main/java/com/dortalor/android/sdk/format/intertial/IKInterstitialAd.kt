package com.dortalor.android.sdk.format.intertial

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import com.dortalor.android.sdk.activity.IkmInterAdH5View
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads4.InterstitialShowListener
import com.dortalor.sdk.ik_sdk.ads4.ShowAdCallback
import com.dortalor.sdk.ik_sdk.coroutines.ActivityTracker
import com.dortalor.sdk.ik_sdk.countdown.InterAdDialogFragment
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class IKInterstitialAd() {
    @JvmField
    val loadedAds = LinkedHashMap<String, Any>()

    @JvmField
    val showListeners = LinkedHashMap<String, IKShowAdListener?>()

    @JvmField
    var loadingListener: IKLoadingsAdListener? = null

    @JvmField
    var scope: CoroutineScope? = null

    @JvmField
    var isLoading = false

    @JvmField
    var isShowing = false

    @JvmField
    var h5View: IkmInterAdH5View? = null

    @JvmField
    var adLoader: InterAdDialogFragment? = null

    @JvmField
    var isEnabled = true

    /** The interstitial this object has loaded and not yet shown. */
    @JvmField
    var interAdData: IKSdkBaseLoadedAd<*>? = null

    constructor(lifecycle: Lifecycle) : this() {
        attachLifecycle(lifecycle)
    }

    fun attachLifecycle(life: Lifecycle) {
        scope = life.coroutineScope
        val dispatcher = Dispatchers.Main
        // The observer is registered from a Main coroutine because LifecycleRegistry only accepts
        // observers on the main thread.
        life.coroutineScope.launch(SupervisorJob() + dispatcher) {
            // Release this ad together with the lifecycle it was attached to
            life.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this@IKInterstitialAd.destroy()
                }
            })
        }
    }

    fun destroy() {
        loadedAds.clear()
        showListeners.clear()
        // The reset is launched on its own Main scope, so it still runs when the attached
        // lifecycle scope is already cancelled. Only the flags and views wait for Main; the maps are cleared
        // at once.
        CoroutineScope(Dispatchers.Main).launch {
            isLoading = false
            isShowing = false
            h5View = null
            adLoader = null
        }
        scope = null
        loadingListener = null
    }

    fun showAd(
        activity: AppCompatActivity?,
        screen: String?,
        listener: IKShowAdListener?,
        loadingListener: IKLoadingsAdListener?
    ) {
        // A fresh key per call keeps each show's listener separate in showListeners, even when
        // shows overlap.
        val uuid = UUID.randomUUID().toString()
        showListeners[uuid] = listener
        // Each call replaces the shared loading listener, so the latest caller's listener is used.
        this.loadingListener = loadingListener
        val activityRef = WeakReference(activity)
        val placement = screen.orEmpty()
        val showActivity = activityRef.get()
        if (showActivity == null) {
            showListeners.remove(uuid)
            listener?.onAdsShowFail(IKAdError(IKSdkErrorCode.CONTEXT_NOT_VALID))
            return
        }
        AdManager.showFullScreenAd(
            showActivity,
            placement,
            ShowAdCallback(
                InterstitialShowListener(this, showActivity, uuid, placement)
            ),
            true,
            this.loadingListener
        )
    }

    /** Loads an interstitial for [screen] into the SDK (kept ready for the next show); the listener hears the result. */
    fun loadAd(screen: String, listener: IKLoadAdListener?) {
        val loadScope = scope ?: CoroutineScope(Dispatchers.Main).also { scope = it }
        isLoading = true
        loadScope.launch {
            AdManager.loadAd(ActivityTracker.currentActivity, IKAdFormat.INTER, screen, object : IKLoadAdListener {
                override fun onAdLoaded() {
                    isLoading = false
                    listener?.onAdLoaded()
                }

                override fun onAdLoadFail(error: IKAdError) {
                    isLoading = false
                    listener?.onAdLoadFail(error)
                }
            })
        }
    }

    /** After a show: loads the next interstitial for [screen] when none is ready; [onResult] hears whether one is ready. */
    suspend fun loadIfReady(screen: String, activity: AppCompatActivity, onResult: (Boolean) -> Unit) {
        if (!AdManager.checkReady(IKAdFormat.INTER, false)) AdManager.loadAd(activity, IKAdFormat.INTER, screen, null)
        onResult(AdManager.checkReady(IKAdFormat.INTER, false))
    }
}
