/*
 * Picks which ad network shows a rewarded interstitial for a screen, then shows it. run first asks
 * RewardedInterController to load AdMob and Ad Manager priorities into the shared priority list.
 * From the entries with the highest adPriority, it takes the network of the one with the highest
 * showPriority. For AdMob or Ad Manager, it starts a one-second delay stored in jobRef, waits for
 * the show listener's load, launches showAd on the main dispatcher and joins the delay. Any other
 * network reports NO_AD_FROM_SERVER to adsListener.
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

internal class ShowAdFlow(
    private val priorityList: ArrayList<SDKAdPriorityDto>,
    private val jobRef: Ref.ObjectRef<Job?>,
    private val shower: RewardedAdShowListener,
    private val activity: Activity,
    private val screen: String,
    private val adsListener: RewardedInterAdListener
) {
    companion object {
        fun logShowAdNetwork(screen: String, adNetwork: String?): String =
            "$screen, process show adNetwork=$adNetwork"

        fun logNoValidAdNetwork(screen: String): String =
            "$screen, process show no adNetwork valid!"
    }

    suspend fun run(scope: CoroutineScope) {
        RewardedInterController.loadAdPriorities(priorityList, AdNetwork.AD_MOB, 8)
        RewardedInterController.loadAdPriorities(priorityList, AdNetwork.AD_MANAGER, 8)

        // show
        val highestPriority = priorityList.maxByOrNull { it.adPriority }?.adPriority
        // Example: adPriorities 3, 5 and 5 keep both 5 entries; an empty list makes
        // highestPriority null and leaves nothing, so chosenNetwork is null.
        val highestPriorityList = priorityList
            .filter { it.adPriority >= (highestPriority ?: 0) }
        val chosenNetwork = (highestPriorityList.maxByOrNull { it.showPriority }
            ?: priorityList.firstOrNull())?.adNetwork

        RewardedInterController.logShowAds { logShowAdNetwork(screen, chosenNetwork) }

        when (chosenNetwork) {
            AdNetwork.AD_MOB.value -> {
                // run returns once the one-second delay ends, not when showAd finishes, because
                // showAd runs in its own coroutine that is not joined.
                jobRef.element = scope.launch { DelayOneSecond2().run() }
                shower.awaitLoad()
                val loader = RewardedInterController.adMobLoader

                scope.launch(Dispatchers.Main) { loader.showAd(adsListener, screen, activity) }
                jobRef.element?.join()
            }

            AdNetwork.AD_MANAGER.value -> {
                jobRef.element = scope.launch { DelayOneSecondCopy().run() }
                shower.awaitLoad()
                val loader = RewardedInterController.adManagerLoader

                scope.launch(Dispatchers.Main) { loader.showAd(adsListener, screen, activity) }
                jobRef.element?.join()
            }

            else -> {
                RewardedInterController.logShowAds { logNoValidAdNetwork(screen) }
                adsListener.reportShowFailed("", screen, "", IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
            }
        }
    }
}
