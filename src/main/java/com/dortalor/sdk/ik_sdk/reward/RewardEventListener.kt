/*
 * Routes rewarded-ad show events: reward, shown and dismiss go straight to the wrapper, while a
 * show failure reaches the optional listener on the controller scope and is logged with the screen
 * name.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class RewardEventListener(
    private val listenerWrapper: RewardShowCallback,
    private val listener: IKShowRewardAdListener?,
    private val screen: String,
) : RewardedAdShowListener {
    override fun onAdsShowFail(error: IKAdError) {
        // A fresh SupervisorJob parent keeps a throwing listener from cancelling the shared scope,
        // and launch returns before the listener runs.
        RewardedInterController.scope.launch(SupervisorJob()) {
            listener?.onAdsShowFail(error)
        }

        RewardedInterController.runLogged("showRewardedAd") { describeShowFail(screen, error) }
    }

    override fun onAdsRewarded() {
        listenerWrapper.onAdsRewarded()
    }

    override fun onAdsShowed() {
        listenerWrapper.onAdsShowed()
    }

    override fun onAdsDismiss() {
        listenerWrapper.onAdsDismiss()
    }

    // Nothing to prepare for this listener.
    override suspend fun awaitLoad() {}

    companion object {
        /**
         * For example, screen "home" gives "screen=home onAdsShowFail " followed by the error's
         * text.
         */
        fun describeShowFail(screen: String, error: IKAdError): String =
            "screen=$screen onAdsShowFail $error"
    }
}
