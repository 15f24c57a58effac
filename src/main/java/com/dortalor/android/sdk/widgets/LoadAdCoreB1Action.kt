package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener

/**
 * loadAdCoreB1: the fresh load an inline or collapsible banner starts after its show failed. It loads [format]
 * through the slot's waterfall with the shimmer up; [listener] hears the show, or the fail when nothing fills.
 * Written from its callers (LoadAdCore5Listener, LoadAdCore7Listener).
 */
internal class LoadAdCoreB1Action(
    private val core: IKWidgetAdViewCore,
    private val listener: IKShowWidgetAdListener,
    private val format: IKAdFormat,
    private val screenName: String,
) {
    suspend operator fun invoke() {
        core.isAdLoading = true
        core.needsReload = false
        core.showShimmer(format)
        core.loadAndShow(format, object : SdkShowAdListener {
            override fun onAdShowed(adData: IKSdkBaseLoadedAd<*>) = LoadAdCoreB1Part5OnAdShowed(core, adData, listener)()

            override fun onAdShowFail(error: IKAdError) {
                core.hideShimmer()
                LoadAdCoreB1Part5OnAdShowFail(listener, error)()
            }

            override fun onAdClick() = LoadAdCoreB1Part6OnAdClick(listener)()
        }, null)
        core.logEvent("loadAdCoreB1") { "${format.value} $screenName done" }
    }
}
