package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBaseDto
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

/**
 * The collapse banner's hub of the widget slot, written from its caller AdListenerBridge (its reload after a show
 * failure and its preload after a show): the base's show of the best ready ad, backup and preload over the
 * collapse banner config's networks.
 */
object WidgetAdManager : BannerAdController("WidgetAdManager") {
    override val format: IKAdFormat
        get() = IKAdFormat.BANNER_COLLAPSE

    override suspend fun readConfig(): IKSdkBaseDto? = AdConfigRepository.getBannerCollapseConfig()
}
