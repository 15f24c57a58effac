package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.launch

/**
 * Shows an inline banner (also an MREC) in a widget slot: the inline banner config's waterfall
 * (sdk_data_banner_inline). Written from its callers (the slot's loadAdCore and recall, which also name it k6.h).
 */
internal object BannerInlineWidgetAdController {
    fun showAd(screen: String, core: IKWidgetAdViewCore, widgetDetail: IKSdkProdWidgetDetailDto, listener: SdkShowAdListener, recall: Boolean = false) {
        core.logEvent("showAd") { "banner_inline screen=$screen recall=$recall" }
        core.applyWidgetDetail(widgetDetail)
        core.uiScope.launch { core.loadAndShow(IKAdFormat.BANNER_INLINE, listener, null) }
    }
}
