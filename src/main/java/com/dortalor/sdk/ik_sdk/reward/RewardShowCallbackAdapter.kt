/*
 * Adapts a RewardShowCallback to the RewardedAdShowListener interface. Showed, dismiss and
 * rewarded events go straight to the delegate. A show failure does not reach the delegate: it goes
 * to the optional public listener on a coroutine in RewardAdManager's scope and is logged together
 * with the screen name.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RewardShowCallbackAdapter(
    private val delegate: RewardShowCallback,
    private val listener: IKShowRewardAdListener?,
    private val screen: String
) : RewardedAdShowListener {

    /**
     * There is nothing to wait for, so awaitLoad returns at once.
     */
    override suspend fun awaitLoad() = Unit
    
    override fun onAdsShowed() = delegate.onAdsShowed()

    override fun onAdsDismiss() = delegate.onAdsDismiss()

    override fun onAdsRewarded() = delegate.onAdsRewarded()

    override fun onAdsShowFail(error: IKAdError) {
        RewardAdManager.instance.scope.launch(SupervisorJob()) { listener?.onAdsShowFail(error) }
        RewardAdManager.logAsync("showRewardedAd") { formatShowFail(screen, error) }
    }

    companion object {
        fun formatShowFail(screen: String, error: IKAdError): String =
            "screen=$screen onAdsShowFail $error"
    }
}
