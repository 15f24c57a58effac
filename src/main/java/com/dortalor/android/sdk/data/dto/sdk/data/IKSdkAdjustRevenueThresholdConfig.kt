package com.dortalor.android.sdk.data.dto.sdk.data

/** The remote config's ad-revenue thresholds (prod_data_threshold_config): an Adjust event per country and window. */
data class IKSdkAdjustRevenueThresholdConfig(
    var thresholds: List<IKSdkAdjustCountryRevenue>? = null,
)
