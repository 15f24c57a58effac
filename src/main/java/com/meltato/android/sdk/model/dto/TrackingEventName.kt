package com.meltato.android.sdk.model.dto

/** Tracking names: the SDK's own app events ([value] is the name sent). */
enum class TrackingEventName(val value: String) {
    FLOW_CUSTOM_FIRST_ADS_INTER("flow_custom_first_ads_inter")
}
