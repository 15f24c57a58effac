package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

/** What happens to a widget ad being shown for a screen's [scriptName], told by the network loader that shows it. */
interface WidgetShowEventListener {
    /** [adData] is ready in the widget. */
    fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String)

    fun onAdShown(scriptName: String, adNetworkName: String)

    fun onAdClicked(scriptName: String, adNetworkName: String)

    fun onAdShowFail(error: IKAdError, scriptName: String, adNetworkName: String)

    /** The network reported an error about the ad that does not end its show. */
    fun onAdError(error: IKAdError, scriptName: String, adNetworkName: String) {}

    /** The shown ad's impression was paid (the network has reported its revenue). */
    fun onAdRevenuePaid(scriptName: String, adNetworkName: String) {}
}
