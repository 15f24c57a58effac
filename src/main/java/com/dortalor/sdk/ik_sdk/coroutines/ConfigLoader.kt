/*
 * Exposes PremiumChecker.canShowAds() as load(), passing its answer through unchanged.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context

internal class ConfigLoader(
    private val context: Context,
) {
    fun load() = PremiumChecker.canShowAds()
}
