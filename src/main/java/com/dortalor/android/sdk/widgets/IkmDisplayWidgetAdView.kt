package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.SDKAdPriorityDto

/** A widget ad ready to be shown: the network's loaded ad and its place in the show order. */
class IkmDisplayWidgetAdView(
    val adObject: IKSdkBaseLoadedAd<*>?,
    val priority: SDKAdPriorityDto?,
)
