package com.dortalor.android.sdk.ads.model

/**
 * Why a house ad did not load or show. Written from its callers.
 */
enum class DortaLorAdError(val message: String) {
    UNKNOWN("unknown"),
    AD_UNIT_INVALID("ad unit id is blank"),
    AD_VIEW_INVALID("the ad has no view to show"),
    NO_FILL("the house-ad server had no ad"),
}
