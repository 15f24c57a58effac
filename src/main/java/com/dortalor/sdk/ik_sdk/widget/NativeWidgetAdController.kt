package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import kotlinx.coroutines.launch

/**
 * Shows a native ad (native, native banner or full-screen native, by the screen's widget detail) in a widget slot,
 * in the host's [IkmWidgetAdLayout]: the format's config waterfall, the first that fills goes into the slot.
 * Written from its callers (the slot's loadAdCore, native-normal show, full-screen load and recall; also named x2.h).
 */
internal object NativeWidgetAdController {
    fun showAd(
        screen: String,
        core: IKWidgetAdViewCore,
        adLayout: IkmWidgetAdLayout,
        widgetDetail: IKSdkProdWidgetDetailDto,
        listener: SdkShowAdListener,
        recall: Boolean = false
    ) {
        val format = IKAdFormat.entries.find { it.value == widgetDetail.adFormat } ?: IKAdFormat.NATIVE
        core.logEvent("showAd") { "${format.value} screen=$screen recall=$recall" }
        core.applyWidgetDetail(widgetDetail)
        core.uiScope.launch { core.loadAndShow(format, listener, adLayout) }
    }
}
