/*
 * Translates short ad-format keys into broader format names, and several keys share one result:
 * "native_full", "native_banner" and "banner_collapse_c2" all give "native".
 */
package com.dortalor.sdk.ik_sdk.coroutines

object AdFormatMapper {
    /**
     * Matching is exact, so any key not listed, including one that differs only in letter case,
     * yields "other".
     */
    @JvmStatic
    fun mapAdFormat(adFormat: String): String = when (adFormat) {
        "inter"               -> "interstitial"
        "reward"              -> "rewarded_video"
        "native"              -> "native"
        "banner"              -> "banner"
        "native_full"         -> "native"
        "native_banner"       -> "native"
        "rewarded_inter"      -> "rewarded_video"
        "audio_icon"          -> "audio"
        "open"                -> "open_Ad"
        "banner_collapse"     -> "banner"
        "banner_collapse_c1"  -> "banner"
        "banner_collapse_c2"  -> "native"
        "banner_inline"       -> "banner"
        "banner_collapse_c1_bn" -> "banner"
        "banner_collapse_c1_il" -> "banner"
        else -> "other"
    }
}
