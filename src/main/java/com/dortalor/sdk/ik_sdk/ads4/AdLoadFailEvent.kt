package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

/** The log line of an adapter's failed load, built only when logged (as AdLoadedLogMessage for a fill). */
class AdLoadFailEvent(private val prefix: String, private val adapterDto: IKAdapterDto, private val error: IKAdError) : () -> String {
    override fun invoke(): String = "$prefix, process ${adapterDto.adNetwork} onAdLoadFail $error"
}
