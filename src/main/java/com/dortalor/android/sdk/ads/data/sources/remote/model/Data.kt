/*
 * Gson model for one ad record. Each field maps to the JSON key in its SerializedName, so adFormat
 * reads format and adType reads typeAds.
 */
package com.dortalor.android.sdk.ads.data.sources.remote.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor for Gson, and absent
 * keys keep these defaults.
 */
data class Data(
    @SerializedName("id") var id: String? = null,
    @SerializedName("network") var network: String? = null,
    @SerializedName("format") var adFormat: String? = null,
    @SerializedName("content") var content: String? = null,
    @SerializedName("price") var price: Double? = null,
    @SerializedName("typeAds") var adType: String? = null,
    @SerializedName("impressiontracker") var impressiontracker: ArrayList<String> = arrayListOf(),
    @SerializedName("clicktracker") var clicktracker: ArrayList<String> = arrayListOf(),
    @SerializedName("lurl") var lurl: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null
)
