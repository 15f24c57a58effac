package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.sdk.ik_sdk.ads4.AdManager

/**
 * The app-open ad's hub (loadFirstAds, showAppOpenAd_2): its loading flag and debug log. Written from its callers;
 * loading and showing of app-open ads run through AdManager (format OPEN).
 */
object AdController {
    @Volatile
    private var loading = false

    val isLoading: Boolean
        get() = loading

    fun setLoading(value: Boolean) {
        loading = value
    }

    /** A line of the SDK's debug log under [tag]. */
    fun log(tag: String = "AdController", message: () -> String?) = AdManager.log(tag, message)
}
