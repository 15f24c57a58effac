package com.dortalor.android.sdk.data.dto.sdk.data

/** Config of the app-open ad per screen (ik_prod_open_config). */
data class IKSdkProdOpenDto(
    var idAuto: Int = 0,
    var label: String? = null,
    var data: List<IKSdkProdOpenDetailDto>? = null,
)
