/*
 * Builds the coroutine block that picks one network and shows a full-screen ad on it. The block
 * first adds entries for AdMob, Ad Manager and MAX to the priority list. It then takes the entry
 * with the highest showPriority, using adPriority to break ties, and starts a one-second delay
 * job. The chosen network name goes to runShowOnNetwork. The block joins the delay job only after
 * the show call returns, so it lasts at least about one second even when the show finishes at
 * once.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Collects the priorities of each network, picks the best one and shows the ad on it,
 * then waits for the one-second delay job.
 */
internal fun showAdsAction(
    priorities: ArrayList<SDKAdPriorityDto>,
    delayJob: Ref.ObjectRef<Job?>,
    adsCallback: AdShowListener,
    activity: Activity,
    screen: String,
    listener: FullScreenAdEventListener,
): suspend CoroutineScope.() -> Unit = {
    AdManager.addNetworkPriority(priorities, AdNetwork.AD_MOB, 8)
    AdManager.addNetworkPriority(priorities, AdNetwork.AD_MANAGER, 8)
    AdManager.addNetworkPriority(priorities, AdNetwork.AD_MAX, 8)
    val priority = priorities.maxWithOrNull(
        compareBy<SDKAdPriorityDto>({ it.showPriority }, { it.adPriority }),
    ) ?: priorities.firstOrNull()
    val adNetwork = priority?.adNetwork
    delayJob.element = launch { delay(1000L) }
    AdManager.log("showAds") { "$screen, process show adNetwork=$adNetwork" }
    runShowOnNetwork(this, adNetwork, priority, adsCallback, activity, screen, listener)
    delayJob.element?.join()
}

private suspend fun runShowOnNetwork(
    self: CoroutineScope,
    adNetwork: String?,
    priority: SDKAdPriorityDto?,
    adsCallback: AdShowListener,
    activity: Activity,
    screen: String,
    listener: FullScreenAdEventListener,
) {
    // Matches the name against each AdNetwork's value string, so a null or unknown name falls
    // through to the else branch.
    when (adNetwork) {
        AdNetwork.AD_MOB.value -> {
            // A null priority is reported as show priority zero before the loader's showAd runs.
            adsCallback.onAdsShowSuspend(priority?.showPriority ?: 0)
            AdManager.adMobLoader.value.showAd(listener, screen, activity)
        }
        AdNetwork.AD_MANAGER.value -> {
            adsCallback.onAdsShowSuspend(priority?.showPriority ?: 0)
            AdManager.adManagerLoader.value.showAd(listener, screen, activity)
        }
        AdNetwork.AD_MAX.value -> {
            // This branch always reports zero, whatever the entry's showPriority is.
            adsCallback.onAdsShowSuspend(0)
            AdManager.maxInterLoader.value.showAd(listener, screen, activity)
        }
        else -> {
            // No network matched, so the listener gets a NO_AD_FROM_SERVER show failure with an
            // empty first argument, and then the reason is logged.
            listener.reportShowFailed(
                "",
                screen,
                AdScriptName.getShowValue(),
                IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER),
            )
            AdManager.log("showAds") { "$screen, process show no adNetwork valid!" }
        }
    }
}
