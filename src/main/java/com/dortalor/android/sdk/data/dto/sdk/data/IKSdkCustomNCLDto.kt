package com.dortalor.android.sdk.data.dto.sdk.data

/** Config of the custom native-collapse ads per screen (ik_sdk_custom_ncl_config). */
data class IKSdkCustomNCLDto(
    var idAuto: Int = 0,
    var label: String? = null,
    var data: List<IKSdkCustomNCLDetailDto>? = null,
)
