/*
 * Gson-mapped record of an ad identifier and its format, both nullable and defaulting to null.
 */
package com.dortalor.android.sdk.ads.data.sources.remote.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RemoteNotice(
    @SerializedName("adsId") var adsId: String? = null,
    @SerializedName("format") var typeAds: String? = null

)
