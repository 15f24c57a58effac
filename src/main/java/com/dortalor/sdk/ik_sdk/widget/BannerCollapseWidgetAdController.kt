package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.ads3.BannerCollapseBannerController

/**
 * Shows a collapsible banner in a widget slot through the collapse banner controller (its loaded banners, its
 * config's units, its backup). Written from its callers (the slot's loadAdCore and recall, which also name it j0.h).
 */
internal object BannerCollapseWidgetAdController {
    fun showAd(screen: String, core: IKWidgetAdViewCore, widgetDetail: IKSdkProdWidgetDetailDto, listener: SdkShowAdListener, recall: Boolean = false) {
        core.logEvent("showAd") { "banner_collapse screen=$screen recall=$recall" }
        core.applyWidgetDetail(widgetDetail)
        BannerCollapseBannerController.showAdsCollapse(screen, widgetDetail, CollapseShowListener(core, listener))
    }

    /** Puts the controller's ready banner into the slot and tells [listener]; passes on fails and clicks. */
    private class CollapseShowListener(private val core: IKWidgetAdViewCore, private val listener: SdkShowAdListener) : WidgetShowEventListener {
        override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
            core.showAd(adData, IKAdFormat.BANNER_COLLAPSE, { listener.onAdShowed(adData) }, { listener.onAdShowFail(it) }, null)
        }

        override fun onAdShown(scriptName: String, adNetworkName: String) = Unit

        override fun onAdClicked(scriptName: String, adNetworkName: String) = listener.onAdClick()

        override fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String) = listener.onAdShowFail(error)
    }
}
