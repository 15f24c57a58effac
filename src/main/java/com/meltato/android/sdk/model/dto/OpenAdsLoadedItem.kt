/*
 * Holds one loaded ad of type T with its id, priority, load time and source.
 */
package com.meltato.android.sdk.model.dto

data class OpenAdsLoadedItem<T>(
    var adsId: Long,
    var loadedAd: T? = null,
    var priority: Int = 0,
    var loadedTime: Long,
    var adsRate : String,
    var adsFrom : String
) {
    var adsName: String = ""
}
