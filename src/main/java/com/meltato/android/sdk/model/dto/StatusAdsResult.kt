package com.meltato.android.sdk.model.dto

/** Tracking names: the step an ad has reached ([value] is the name sent). */
enum class StatusAdsResult(val value: String) {
    START_LOAD("start_load"),
    PRE_SHOW("pre_show")
}
