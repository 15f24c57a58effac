/*
 * Handles the result of a backup ad load: either callback notifies the outcome listener held in
 * the shared ref, clears the loader's loading flag, then empties the ref so a later callback finds
 * no listener.
 */
package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class BackupAdListener(
    private val loader: AdLoadTracker,
    private val elementRef: Ref.ObjectRef<AdLoadOutcomeListener?>,
    private val scope: CoroutineScope
) : AdLoadListener {

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        loader.logError("loadBackupAd onAdFailedToLoad $error")
        elementRef.element?.onAdLoadFail(error)
        loader.setLoading(false)
        elementRef.element = null
    }

    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        loader.log("loadBackupAd onAdLoaded")

        val externalKey = elementRef.element
        externalKey?.onAdLoaded()

        val retryJob = RetryLoadedAdJob(loader, ad)
        // Passing a new SupervisorJob makes this coroutine independent of the scope's job, so a
        // failing handleLoadedAd does not cancel the scope; the ad may be null.
        scope.launch(SupervisorJob()) {
            retryJob.run()
        }

        loader.setLoading(false)
        elementRef.element = null
    }
}
