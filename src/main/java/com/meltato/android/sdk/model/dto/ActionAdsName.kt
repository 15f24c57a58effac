package com.meltato.android.sdk.model.dto

/** Tracking names: full ads, open ads, banner, native, native banner ([value] is the name sent). */
enum class ActionAdsName(val value: String) {
    FULL("full"),
    OPEN("open"),
    BANNER("banner"),
    NATIVE("native"),
    NATIVE_BANNER("native_banner")
}
