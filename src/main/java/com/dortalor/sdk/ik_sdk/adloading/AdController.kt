package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Base of a widget/full-screen format's controller (banner collapse/inline, native full screen, rewarded): the format,
 * its networks' loaders, a loading flag (cleared by the load's end or after a while) and an enabled flag. Written from
 * its callers; loading itself goes through the loaders (AdLoadTracker) that AdManager/AdLoaderHub use.
 */
abstract class AdController {
    abstract val format: IKAdFormat

    abstract val adMobLoader: AdLoadTracker

    abstract val adManagerLoader: AdLoadTracker

    /** AppLovin MAX's loader of the format; null where MAX has none. */
    open val maxLoader: AdLoadTracker? = null

    /** The controller's own scope: its loads and shows run here, not in the caller's. */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** The format's backup ad config; a controller without one has none. */
    open suspend fun getBackupAd(): IKAdapterDto? = null

    @Volatile
    private var loading = false

    @Volatile
    private var enabled = true

    fun setLoading(value: Boolean) {
        loading = value
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /** An ad of this controller is on screen (set when it shows, cleared when it closes or fails). */
    @Volatile
    private var adShowing = false

    fun setAdShowing(value: Boolean) {
        adShowing = value
    }

    fun isAdShowing(): Boolean = adShowing

    /** Loads this format's ad for [screen] (kept ready by AdManager); [callback] hears the answer. */
    fun addScreenCallback(screen: String, callback: AdLoadOutcomeListener) {
        scope.launch {
            AdManager.loadAd(null, format, screen, object : IKLoadAdListener {
                override fun onAdLoaded() = callback.onAdLoaded()

                override fun onAdLoadFail(error: IKAdError) = callback.onAdLoadFail(error)
            })
        }
    }

    companion object {
        /** Ends a show attempt's wait: the job (if any) is cancelled. */
        fun cancelJob(job: Job?) {
            job?.cancel()
        }
    }
}
