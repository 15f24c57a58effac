package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.launch

/**
 * Shows a banner in a widget slot: the banner config's waterfall (sdk_data_banner), the first that fills goes into
 * the slot. Written from its callers (the slot's loadAdCore and recall, which also name it p3.h).
 */
internal object BannerWidgetAdController {
    fun showAd(screen: String, core: IKWidgetAdViewCore, widgetDetail: IKSdkProdWidgetDetailDto, listener: SdkShowAdListener, recall: Boolean = false) {
        core.logEvent("showAd") { "banner screen=$screen recall=$recall" }
        core.applyWidgetDetail(widgetDetail)
        core.uiScope.launch { core.loadAndShow(IKAdFormat.BANNER, listener, null) }
    }
}
