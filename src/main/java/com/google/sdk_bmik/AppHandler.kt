package com.google.sdk_bmik

/** The old SDK's app-wide switches. */
object AppHandler {
    /** Paid ad impressions go out as "paid_ad_impression_custom" (and not to Adjust) when set. */
    @Volatile
    var isCustomPaidImpression = false
}
