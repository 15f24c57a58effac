package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

/** The loadFirstAds log line of an adapter that filled. */
class LoadSuccessEvent(private val dto: IKAdapterDto) : () -> String? {
    override fun invoke(): String = "loadFirstAdInner ${dto.adNetwork} onAdLoaded"
}

/** The loadFirstAds log line of an adapter that failed. */
class LoadFailedEvent(private val dto: IKAdapterDto, private val error: IKAdError) : () -> String? {
    override fun invoke(): String = "loadFirstAdInner ${dto.adNetwork} onAdLoadFail $error"
}
