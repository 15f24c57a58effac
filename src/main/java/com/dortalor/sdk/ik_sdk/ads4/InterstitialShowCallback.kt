/*
 * Links the show events of one interstitial to the global showing flag and to the caller's
 * listener. Showing sets the flag. Dismissal and show failure clear the flag at once, then notify
 * the listener on the main dispatcher through the ad's own scope.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InterstitialShowCallback(
    private val ad: IKInterstitialAd,
    private val listener: IKShowAdListener?
) : AdShowListener {
    override fun onAdShowing(indexShow: Int) {
        AdManager.setShowing(true)
    }

    override fun onAdDismiss() {
        AdManager.setShowing(false)
        // If the ad has no scope, the flag is still cleared, but the listener is never notified
        // and the loader is kept.
        ad.scope?.launch(Dispatchers.Main) {
            DismissAndReleaseAdLambda(listener, ad)()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        AdManager.setShowing(false)
        ad.scope?.launch(Dispatchers.Main) {
            DismissAndClearAdLambda(listener, ad)()
        }
    }

    override suspend fun onAdsShowSuspend(value: Int) = Unit
}
