/*
 * Decides how a rewarded ad load for a screen goes on. It fetches that screen's reward detail on
 * the IO dispatcher. It fails the optional listener with NO_SCREEN_ID_AD when there is no detail,
 * or with DISABLE_SHOW when the detail is not enabled. Otherwise it registers a load callback for
 * the screen, choosing the controller by the detail's ad format. The companion only builds the
 * debug log text for each outcome.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.android.sdk.listener.pub.IKLoadAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardLoadFlow(
    private val rewardAd: IKRewardAd,
    private val listener: IKLoadAdListener?,
    private val screen: String,
    private val adUnit: String
) {
    companion object {
        fun logNoScreenIdAd(screen: String): String =
            "screen = $screen, show fail: ${IKSdkErrorCode.NO_SCREEN_ID_AD}"

        fun logDisableShow(screen: String): String =
            "screen = $screen, show fail: ${IKSdkErrorCode.DISABLE_SHOW}"

        fun logStartShow(screen: String, rewardDetail: IKSdkProdRewardDetailDto): String =
            "screen = $screen, start show adFormat: ${rewardDetail.adFormat}"
    }

    suspend fun run() {
        val adInfo = withContext(Dispatchers.IO) {
            RewardDetailFetcher(rewardAd, screen).fetch()
        }

        if (adInfo == null) {
            rewardAd.showLogD("loadAd") { logNoScreenIdAd(screen) }
            listener?.onAdLoadFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        // enable is nullable, so a missing flag is treated the same as false and the load fails as
        // disabled.
        if (adInfo.enable != true) {
            rewardAd.showLogD("loadAd") { logDisableShow(screen) }
            listener?.onAdLoadFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        rewardAd.showLogD("loadAd") { logStartShow(screen, adInfo) }

        // Only the REWARD_INTER format registers with RewardedInterController; any other format
        // value goes to the RewardAdManager singleton with the alternate callback type.
        if (adInfo.adFormat == IKAdFormat.REWARD_INTER.value) {
            RewardedInterController.addScreenCallback(screen, ScreenCallback(RewardAdLoadCallback(rewardAd, adUnit)))
        } else {
            RewardAdManager.instance
                .addScreenCallback(screen, ScreenListener(RewardAdLoadCallbackAlt(rewardAd, adUnit)))
        }
    }
}
