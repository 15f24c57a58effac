/*
 * Plain mutable holder for the load state and priority of one open ad id.
 */
package com.meltato.android.sdk.model.dto

data class OpenAdsCheckLoadedItem(
    var openAdId: String? = null,
    var isLoaded: Boolean = false,
    var isLoadedSuccess: Boolean = false,
    val priority: Int = 0,
)
