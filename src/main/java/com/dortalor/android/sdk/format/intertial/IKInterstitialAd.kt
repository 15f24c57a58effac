package com.dortalor.android.sdk.format.intertial

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import com.dortalor.android.sdk.activity.IkmInterAdH5View
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import com.dortalor.sdk.ik_sdk.ads4.InterstitialShowListener
import com.dortalor.sdk.ik_sdk.ads4.ShowAdCallback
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

    constructor(life: Lifecycle) : this() {
        attachLifecycle(life)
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
        // The reset is launched before scope is nulled below, because launching afterwards would
        // make the ?. call skip it. Only the flags and views wait for Main; the maps are cleared
        // at once.
        scope?.launch(Dispatchers.Main) {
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
        placement: String?,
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
        AdManager.showFullScreenAd(
            activityRef.get(),
            placement,
            ShowAdCallback(
                InterstitialShowListener(this, activity, uuid, placement)
            ),
            true,
            this.loadingListener
        )
    }
}
