/*
 * Chooses one ad network from a priority list and starts showing an ad through it on the main
 * thread. All three networks are asked to load first, then the highest-priority entry is selected
 * and routed to that network's loader. The function stays suspended on a one-second job held in
 * the caller's reference, and unknown networks get a failure callback instead.
 */
package com.dortalor.sdk.ik_sdk.ads5

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.sdk.ik_sdk.ads.AppOpenShowCoroutine
import com.dortalor.sdk.ik_sdk.ads2.AppOpenShowAction
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.showAdsCoroutine(
    priorities: ArrayList<SDKAdPriorityDto>,
    jobRef: Ref.ObjectRef<Job?>,
    fullScreenListener: ShowListenerForwarder,
    activity: Activity,
    adUnitName: String,
    callback: AdShowCallback,
) {
    val controller = AdController
    controller.loadNetwork(priorities, AdNetwork.AD_MOB, 4)
    controller.loadNetwork(priorities, AdNetwork.AD_MANAGER, 4)
    controller.loadNetwork(priorities, AdNetwork.AD_MAX, 4)
    // Keep only entries with the highest ad priority, then pick the one with the highest show priority
    val maxPriority = priorities.maxByOrNull { it.adPriority }?.adPriority ?: 0
    val samePriorityBuffer = ArrayList<SDKAdPriorityDto>()
    for (priority in priorities) {
        // Using >= keeps all ties; ad priorities 2, 5, 5 keep both 5s.
        if (priority.adPriority >= maxPriority) {
            samePriorityBuffer.add(priority)
        }
    }
    // Show-priority ties go to the earliest entry.
    val selectedPriority =
        samePriorityBuffer.maxByOrNull { it.showPriority } ?: priorities.firstOrNull()
    val selectedNetwork = selectedPriority?.adNetwork
    
    val localController = controller
    
    // The final join on this job keeps the call suspended about a second.
    jobRef.element = launch { delay(1000L) }

    localController.log("showAds") {
        buildShowAdNetworkMessage(adUnitName, selectedNetwork)
    }

    when {
        selectedNetwork == AdNetwork.AD_MOB.value -> {
            // The !! holds because a matched network implies a selected entry.
            fullScreenListener.onAdsShowSuspend(selectedPriority!!.showPriority)
            val loader = localController.adMobLoader
            // A fresh SupervisorJob detaches the show from this scope, so the final join does not
            // wait for it.
            launch(SupervisorJob() + Dispatchers.Main) {
                loader.showAd(callback, adUnitName, activity)
            }
        }


        selectedNetwork == AdNetwork.AD_MANAGER.value -> {
            fullScreenListener.onAdsShowSuspend(selectedPriority!!.showPriority)
            val loader = AdManager.adManagerOpenLoader.value
            launch(SupervisorJob() + Dispatchers.Main) {
                AppOpenShowAction(
                    loader, callback, adUnitName, activity
                ).show()
            }
        }

        selectedNetwork == AdNetwork.AD_MAX.value -> {
            // MAX passes 0 rather than the entry's show priority; without a loader nothing is
            // shown or reported.
            fullScreenListener.onAdsShowSuspend(0)
            val loader = AdManager.maxOpenLoader.value
            if (loader != null) {
                launch(SupervisorJob() + Dispatchers.Main) {
                    AppOpenShowCoroutine(
                        loader, callback, adUnitName
                    ).run()
                }
            }
        }

        else -> {
            // Reached for a null selection or a network matching none of the three.
            callback.reportShowFailed(
                "",
                adUnitName,
                "",
                IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER)
            )
            localController.log("showAds") {
                buildNoValidAdNetworkMessage(adUnitName)
            }
        }
    }

    // Joins whatever job the reference holds now; null returns at once.
    jobRef.element?.join()
}

private fun buildShowAdNetworkMessage(adUnitName: String, adNetwork: String?): String {
    return "$adUnitName, process show adNetwork=$adNetwork"
}

private fun buildNoValidAdNetworkMessage(adUnitName: String): String {
    return "$adUnitName, process show no adNetwork valid!"
}
