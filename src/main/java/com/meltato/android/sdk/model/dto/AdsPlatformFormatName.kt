package com.meltato.android.sdk.model.dto

/** Tracking names: the ad format as the ad platforms name it ([value] is the name sent). */
enum class AdsPlatformFormatName(val value: String) {
    BANNER("banner"),
    NATIVE("native"),
    REWARDED_VIDEO("rewarded_video"),
    OPEN_AD("open_ad"),
    INTERSTITIAL("interstitial")
}
