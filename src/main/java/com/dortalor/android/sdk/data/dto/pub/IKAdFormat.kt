package com.dortalor.android.sdk.data.dto.pub

/** Ad formats, with the key that the remote config and the tracking events use (see AdFormatMapper). */
enum class IKAdFormat(val value: String) {
    OPEN("open"),
    INTER("inter"),
    REWARD("reward"),
    REWARD_INTER("rewarded_inter"),
    BANNER("banner"),
    BANNER_INLINE("banner_inline"),
    BANNER_COLLAPSE("banner_collapse"),
    MREC("mrec"),
    NATIVE("native"),
    NATIVE_BANNER("native_banner"),
    NATIVE_FULL("native_full"),
}
