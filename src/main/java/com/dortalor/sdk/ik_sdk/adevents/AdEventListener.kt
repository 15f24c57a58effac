package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/** The events of one shown ad, named by the network that shows it. */
interface AdEventListener {
    fun onAdClicked(adNetwork: String)

    /** A rewarded ad played to its end (other formats never complete). */
    fun onAdCompleted(adNetwork: String) {}

    fun onAdDisplayed(adNetwork: String)

    fun onAdHidden(adNetwork: String)

    /** The user earned a rewarded ad's reward. */
    fun onAdRewarded(adNetwork: String) {}

    fun onAdShowFailed(adNetwork: String, error: IKAdError)
}
