/*
 * Runs the loading screen around an interstitial through IKLoadingsAdListener. The suspend
 * callback shows the screen and waits listener.timeLoading; showing, dismissing or failing closes
 * it, and dismissing also records AdManager.lastShowTime. Show and dismiss events go to the
 * InterstitialEventListener, while failures go to delegate. ref holds a pending action shared with
 * the caller; dismiss and failure clear it.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.IKSdkOptions
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Minimal [AdShowListener] for loading-screen interstitial show
 */
class LoadingInterstitialShowListener(
    private val showListener: InterstitialEventListener,
    private val listener: IKLoadingsAdListener,
    private val ref: Ref.ObjectRef<(() -> Unit)?>,
    private val delegate: AdShowListener,
    private val screen: String,
) : AdShowListener {

    override fun onAdShowing(impressionFrequency: Int) {
        AdManager.adScope.launch(SupervisorJob()) {
            listener.onClose()
        }
        showListener.onAdShowing(impressionFrequency)

        // If neither dismiss nor failure has cleared ref within loadTimeoutMillis, the stored
        // action runs once and is then cleared. A dismiss or failure before then nulls ref, so
        // nothing runs.
        if (IKSdkOptions.crashReportingEnabled) {
            AdManager.adScope.launch(SupervisorJob()) {
                try {
                    delay(IKSdkOptions.loadTimeoutMillis)
                    ref.element?.invoke()
                    ref.element = null
                } catch (e: Throwable) {
                }
            }
        }
    }

    override suspend fun onAdsShowSuspend(impressionFrequency: Int) {
        AdManager.adScope.launch(SupervisorJob()) {
            listener.onShow()
        }


        AdManager.log("showInterstitialAd") { loadingMessage() }

        // Keeps the caller suspended for timeLoading so the loading screen stays up. onShow is
        // launched on adScope rather than awaited, so it does not add to this wait.
        delay(listener.timeLoading)
        return
    }

    override fun onAdDismiss() {
        AdManager.adScope.launch(SupervisorJob()) {
            listener.onClose()
        }
        ref.element = null
        showListener.onAdDismiss()
        try {
            AdManager.lastShowTime = System.currentTimeMillis()
        } catch (e: Throwable) {
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        AdManager.adScope.launch(SupervisorJob()) {
            listener.onClose()
        }
        ref.element = null
        delegate.onAdShowFail(error)

        AdManager.log("showInterstitialAd") { showFailMessage(screen, error) }
    }

    companion object {
        private fun loadingMessage() =
            "showLoading loading show"
        private fun showFailMessage(s: String, error: IKAdError) =
            "screen=$s onAdsShowFail $error"
    }
}
