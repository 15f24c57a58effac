/*
 * Gson wrapper that pairs a message with a single Data ad record.
 */
package com.dortalor.android.sdk.ads.data.sources.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Data defaults to an empty Data, not null.
 */
data class DortaLorAdResponse(
    @SerializedName("message") var message: String? = null,
    @SerializedName("data") var data: Data? = Data()
)
