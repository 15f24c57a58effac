package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

/** The log line of a first-ad adapter's failed load, built only when logged (as LoadFirstAdLogMessage for a fill). */
class LoadFirstAdFailEvent(private val adapterDto: IKAdapterDto, private val error: IKAdError) : () -> String {
    override fun invoke(): String = "loadFirstAdInner process ${adapterDto.adNetwork} onAdLoadFail $error"
}
