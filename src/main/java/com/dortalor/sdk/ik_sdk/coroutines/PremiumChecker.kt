package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context

/**
 * Premium status and the ad gates built on it. A user is premium when the billing answers that they own a product
 * that removes ads. The no-argument gates answer "ads allowed" (true for an unpaid user); [isPremium] answers
 * "premium" (false for an unpaid user).
 */
object PremiumChecker {
    /** True when the user owns a product that removes ads, as the last billing check gave it. */
    @Volatile
    var isPremium: Boolean = false
        internal set

    fun isPremium(context: Context?): Boolean = isPremium

    /** Ads may be loaded and shown (the user is not premium). */
    fun canShowAds(): Boolean = !isPremium

    fun canLoadAds(): Boolean = !isPremium

    fun check(): Boolean = !isPremium
}
