/*
 * Chooses the network that serves a rewarded ad for a screen, then runs the show. process() first
 * lets RewardAdManager.collectAdPriorities act on the adPriorities list for three networks. It
 * then selects one entry from that list. For a known network, it stores a launched waiting job in
 * the caller-shared jobRef and waits in adLoader.awaitLoad(). After that it starts the show on
 * Main with adsListener and joins the stored job before returning. An unknown or missing network
 * is reported as a NO_AD_FROM_SERVER show failure.
 */
package com.dortalor.sdk.ik_sdk.reward

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.sdk.ik_sdk.adevents.RewardedAdShowListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Picks the ad network to show the rewarded ad with and starts the show on the main dispatcher.
 */
internal class ShowProcessCoroutine(
    private val adPriorities: ArrayList<SDKAdPriorityDto>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val adLoader: RewardedAdShowListener,
    private val activity: Activity,
    private val screen: String,
    private val adsListener: RewardAdEventForwarder
) {
    private companion object {
        fun buildProcessShowMessage(screen: String, adNetwork: String?): String {
            return "$screen, process show adNetwork=$adNetwork"
        }

        fun buildNoAdNetworkMessage(screen: String): String {
            return "$screen, process show no adNetwork valid!"
        }
    }

    suspend fun process(coroutineScope: CoroutineScope) {
        // Runs before the selection, so anything these calls add to the list is weighed below.
        RewardAdManager.collectAdPriorities(adPriorities, AdNetwork.AD_MOB, 8)
        RewardAdManager.collectAdPriorities(adPriorities, AdNetwork.AD_MANAGER, 8)
        RewardAdManager.collectAdPriorities(adPriorities, AdNetwork.AD_MAX, 8)

        // Highest ad priority first, then the highest show priority among those
        val topPriority = adPriorities.maxByOrNull { it.adPriority }?.adPriority ?: 0
        // Example with (adPriority, showPriority) entries A(2,1), B(2,5) and C(1,9): topPriority
        // is 2, the filter keeps A and B, and B wins even though C has the higher show priority.
        // On a tie, the first entry wins. An empty list gives a null adNetwork and takes the else
        // branch.
        val sdkAdNetwork = adPriorities
            .filter { it.adPriority >= topPriority }
            .maxByOrNull { it.showPriority }
            ?: adPriorities.firstOrNull()
        val adNetwork = sdkAdNetwork?.adNetwork
        RewardAdManager.logRewardCall { buildProcessShowMessage(screen, adNetwork) }

        when {
            adNetwork == AdNetwork.AD_MOB.value -> {
                // The job is launched before the load wait, so it runs alongside it, and jobRef
                // lets the caller see it.
                jobRef.element = coroutineScope.launch { DelayOneSecond.await() }
                adLoader.awaitLoad()
                val loader = RewardAdManager.adMobLoader.value
                // The show is launched, not awaited, so process goes on to join the job without
                // waiting for showAd to finish.
                coroutineScope.launch(Dispatchers.Main) {
                    loader.showAd(adsListener, screen, activity)
                }
                // Keeps process suspended until the stored job completes.
                jobRef.element?.join()
            }

            adNetwork == AdNetwork.AD_MANAGER.value -> {
                jobRef.element = coroutineScope.launch { DelayOneSecondAlt.await() }
                adLoader.awaitLoad()
                val loader = RewardAdManager.adManagerLoader.value
                coroutineScope.launch(Dispatchers.Main) {
                    loader.showAd(adsListener, screen, activity)
                }
                jobRef.element?.join()
            }

            adNetwork == AdNetwork.AD_MAX.value -> {
                jobRef.element = coroutineScope.launch { DelayOneSecondAlt2.await() }
                adLoader.awaitLoad()
                val loader = RewardAdManager.maxLoader.value
                // Only this loader is null-checked; when it is null, nothing is shown and the
                // branch just waits for the job.
                if (loader != null) {
                    coroutineScope.launch(Dispatchers.Main) {
                        loader.showAd(adsListener, screen, activity)
                    }
                }
                jobRef.element?.join()
            }

            else -> {
                RewardAdManager.logRewardCall { buildNoAdNetworkMessage(screen) }
                // This path sets no job, so jobRef keeps whatever it held before.
                adsListener.reportShowFailed(
                    "",
                    screen,
                    "",
                    IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER)
                )
            }
        }
    }
}
