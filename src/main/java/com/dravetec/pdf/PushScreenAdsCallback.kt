/*
 * Runs the navigation callback after the ad is dismissed or fails to show; a timeout or a
 * successful show does nothing.
 */
package com.dravetec.pdf

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class PushScreenAdsCallback(private val onNavigate: () -> Unit) :
    IKShowAdListener {
    override fun onAdsDismiss() {
        onNavigate()
    }

    override fun onAdsShowFail(error: IKAdError) = onNavigate()

    override fun onAdsShowTimeout() = Unit


    override fun onAdsShowed() = Unit
}
