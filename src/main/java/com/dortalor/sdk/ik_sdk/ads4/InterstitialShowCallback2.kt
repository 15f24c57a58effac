package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bridges ad-level show callbacks to the public [IKShowAdListener] and updates [AdManager.setAdShowing].
 */
class InterstitialShowCallback2(
    private val listener: IKShowAdListener?,
    private val ad: IKInterstitialAd,
) : AdShowListener {
    /**
     * The listener is notified before the showing flag is set. The code argument is not used.
     */
    override fun onAdShowing(code: Int) {
        listener?.onAdsShowed()
        AdManager.setShowing(true)
    }

    /**
     * Dismissal is ignored here.
     */
    override fun onAdDismiss() {}

    override fun onAdShowFail(error: IKAdError) {
        // The flag is cleared right away, even when there is no scope and no report follows.
        AdManager.setShowing(false)
        // Report the failure on the main thread, only while the ad still has a scope.
        ad.scope?.launch(Dispatchers.Main) {
            listener?.onAdsShowFail(error)
        }
    }

    /**
     * State changes are ignored.
     */
    override suspend fun onAdsShowSuspend(i: Int) {}
}
