package com.dortalor.android.sdk.data.dto.sdk.data

/** Config of the widget (banner/native) ads per screen (ik_prod_widget_config). */
data class IKSdkProdWidgetDto(
    var idAuto: Int = 0,
    var label: String? = null,
    var data: List<IKSdkProdWidgetDetailDto>? = null,
)
