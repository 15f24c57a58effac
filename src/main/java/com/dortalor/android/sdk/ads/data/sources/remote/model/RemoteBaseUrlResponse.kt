package com.dortalor.android.sdk.ads.data.sources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike DortaLorAdResponse, data is a bare string, null when absent.
 */
data class RemoteBaseUrlResponse(
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: String? = null
)
