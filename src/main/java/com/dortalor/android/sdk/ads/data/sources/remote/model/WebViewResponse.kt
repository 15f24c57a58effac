/*
 * Gson-mapped result carrying a status, a price and an ad id, defaulting to empty strings and
 * zero.
 */
package com.dortalor.android.sdk.ads.data.sources.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class WebViewResponse(
    @SerializedName("status") var status: String = "",
    @SerializedName("price") var price: Double = 0.0,
    @SerializedName("adId") var adId : String = ""
)
