package com.meltato.android.sdk.model.dto

/** Tracking names: what is done with an ad ([value] is the name sent). */
enum class ActionWithAds(val value: String) {
    LOAD_ADS("load_ads"),
    SHOW_ADS("show_ads")
}
