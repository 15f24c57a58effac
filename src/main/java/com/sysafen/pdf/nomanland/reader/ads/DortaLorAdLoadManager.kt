/*
 * Preloads interstitial or rewarded ads by handing suspending tasks to queueHandler's taskChannel.
 * Each task first asks IKSdkController whether an ad of that kind is already ready, and does
 * nothing if so. Otherwise it creates a loader, starts loading, and stays suspended until the SDK
 * reports success or failure. Because suspendCoroutine holds the task open, whatever consumes the
 * channel only finishes the task once loading has ended.
 */
package com.sysafen.pdf.nomanland.reader.ads

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object DortaLorAdLoadManager {
    /**
     * Built on the first INTER or REWARD-type request, so calls with other formats never create
     * it.
     */
    private val queueHandler by lazy {
        FlowQueueHandler()
    }

    // Preloads an ad in the background when none is ready; the temporary instance is destroyed once loading finishes.
    fun enqueueLoadAd(adFormat: IKAdFormat) {
        when (adFormat) {
            IKAdFormat.INTER -> queueHandler.taskChannel.trySend {
                if (!IKSdkController.isInterAdReadyAsync()) {
                    suspendCoroutine<Unit> { continuation ->
                        val ad = IKInterstitialAd()
                        ad.loadAd("inapp", object : IKLoadAdListener {
                            override fun onAdLoaded() {
                                ad.destroy()
                                // Only the interstitial path asks for an app-open ad afterwards,
                                // and it does so on both success and failure.
                                IKSdkController.loadAppOpenAd(null)
                                continuation.resume(Unit)
                            }

                            override fun onAdLoadFail(adError: IKAdError?) {
                                ad.destroy()
                                IKSdkController.loadAppOpenAd(null)
                                continuation.resume(Unit)
                            }
                        })
                    }
                }
            }

            // REWARD and REWARD_INTER share one rewarded load, and any other format is ignored.
            IKAdFormat.REWARD,
            IKAdFormat.REWARD_INTER -> queueHandler.taskChannel.trySend {
                if (!IKSdkController.isRewardAdReadyAsync()) {
                    suspendCoroutine<Unit> { continuation ->
                        val ad = IKRewardAd()
                        ad.loadAd("inapp", object : IKLoadAdListener {
                            override fun onAdLoaded() {
                                ad.destroy()
                                continuation.resume(Unit)
                            }

                            // Failure resumes just like success, so a failed load never leaves the
                            // task suspended.
                            override fun onAdLoadFail(adError: IKAdError?) {
                                ad.destroy()
                                continuation.resume(Unit)
                            }
                        })
                    }
                }
            }

            else -> Unit
        }
    }
}
