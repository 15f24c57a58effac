/*
 * Picks the highest-priority network entry for the collapse native ad and shows it through that
 * network's loader. It waits up to one second for the outcome, then requests a fallback load whose
 * result is ignored. If there is no entry or no matching loader, it hands off to showAdWithCheck.
 */
package com.dortalor.sdk.ik_sdk.ads3

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.loader.NativeAdLoader
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CollapseNativeAdController.selectAdNetwork(
    isShowEnabled: Boolean,
    controller: WidgetShowEventListener,
    scriptName: String,
    isLoadEnabled: Boolean,
    widgetDetail: IKSdkProdWidgetDetailDto?
) {
    // The highest showPriority wins and adPriority breaks ties; for example, entries (2,1), (2,5)
    // and (1,9) select (2,5). Among equal pairs the earlier entry is kept, and an empty list gives
    // null.
    val firstAd = loadNetworkAds(isShowEnabled).maxWithOrNull(
        compareBy<SDKAdPriorityDto>({ it.showPriority }, { it.adPriority })
    )

    if (firstAd == null) {
        this.showAdWithCheck(isShowEnabled, controller, scriptName, isLoadEnabled, widgetDetail)
        return
    }

    // Null when the network string matches none of the three cases or when the matched
    // controller's value is null.
    val controllerToUse: NativeAdLoader? = when (firstAd.adNetwork) {
        AdNetwork.AD_MOB.value -> this.mobController.value
        AdNetwork.AD_MANAGER.value -> this.managerController.value
        AdNetwork.AD_MAX.value -> this.maxController.value
        else -> null
    }

    if (controllerToUse == null) {
        this.showAdWithCheck(isShowEnabled, controller, scriptName, isLoadEnabled, widgetDetail)
        return
    }

    coroutineScope {
        val job = launch {
            delay(1000L)
        }

        this@selectAdNetwork.showAdFromCollapse(controllerToUse, scriptName, controller, widgetDetail, job)
        // Returns when the show listener cancels the job on ready or show-fail, or after one
        // second if neither happens.
        job.join()
        this@selectAdNetwork.loadAdFallback(scriptName, NoOpAdLoadListener())
    }
}
