package com.dortalor.android.sdk.data.dto.sdk.data

/** Config of the interstitial per screen (ik_prod_inter_config). */
data class IKSdkProdInterDto(
    var idAuto: Int = 0,
    var label: String? = null,
    var data: List<IKSdkProdInterDetailDto>? = null,
)
