/*
 * Public error carrying an integer code and a message, built from an SDK error code or from an ad
 * network error.
 */
package com.dortalor.android.sdk.data.dto.pub

import androidx.annotation.Keep
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

@Keep
data class IKAdError(val code: Int, val message: String) {
    constructor(dto: IKSdkErrorCode) : this(dto.code, dto.message)

    /**
     * Google ad errors map to code 1 and MaxError to code 2, and the network's own code is
     * appended, for example "No fill: 3".
     */
    constructor(dto: LoadAdError) : this(1, "${dto.message}: ${dto.code}")

    constructor(dto: MaxError) : this(2, "${dto.message}: ${dto.code}")

    constructor(dto: AdError) : this(1, "${dto.message}: ${dto.code}")

    /**
     * No space follows the colon here.
     */
    constructor(dto: IKSdkErrorCode, customMessage: String) : this(dto.code, "${dto.message}:$customMessage")
}
