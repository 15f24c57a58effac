package com.dortalor.android.sdk.data.dto.sdk.data

/** Config of the rewarded ad per screen (ik_prod_reward_config). */
data class IKSdkProdRewardDto(
    var idAuto: Int = 0,
    var label: String? = null,
    var data: List<IKSdkProdRewardDetailDto>? = null,
)
