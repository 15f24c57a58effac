package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/** The events of one shown ad, named by the network that shows it. */
interface AdEventListener {
    fun onAdClicked(adNetwork: String)

    fun onAdCompleted(adNetwork: String)

    fun onAdDisplayed(adNetwork: String)

    fun onAdHidden(adNetwork: String)

    fun onAdRewarded(adNetwork: String)

    fun onAdShowFailed(adNetwork: String, error: IKAdError)
}
