package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/**
 * What a widget controller tells the slot about the ad it was asked to show: shown (with the ad), failed, clicked.
 * Written from its implementers (the widget slot's LoadAdCore5/7Listener, LoadAdFsAdListener, ReCallLoadAdListener,
 * which name it ShowAdCallback, SdkShowAdListener, DisplayAdListener and o).
 */
interface SdkShowAdListener {
    fun onAdShowed(adData: IKSdkBaseLoadedAd<*>)

    fun onAdShowFail(error: IKAdError)

    fun onAdClick()
}
