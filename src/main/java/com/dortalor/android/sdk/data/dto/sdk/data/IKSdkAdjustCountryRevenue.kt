package com.dortalor.android.sdk.data.dto.sdk.data

/** One threshold: once the revenue of the first [day] days since install reaches [totalRev] in [country], [tokenAdjust] is sent. */
data class IKSdkAdjustCountryRevenue(
    var country: String? = null,
    var day: Int? = null,
    var totalRev: Double? = null,
    var tokenAdjust: String? = null,
)
