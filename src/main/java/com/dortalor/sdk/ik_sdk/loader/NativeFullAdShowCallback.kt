/*
 * Bridges events from a full-screen native ad to a widget show listener, tagging each forwarded
 * call with screen and the holder's network.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

/**
 * Only shown (the impression) and failed reach the listener; clicks and closes are dropped.
 */
internal class NativeFullAdShowCallback(
    private val showListener: WidgetShowEventListener, private val screen: String, val adHolder: NativeAdBase
) : AdEventListener {
    override fun onAdDisplayed(adNetwork: String) {
        // Reports adHolder's network value, not the adNetwork argument that came with the event.
        showListener.onAdShown(screen, adHolder.adNetwork.value)
    }

    override fun onAdShowFailed(adNetwork: String, error: IKAdError) {
        showListener.onAdShowFail(error, screen, adHolder.adNetwork.value)
    }

    override fun onAdClicked(adNetwork: String) {
    }

    override fun onAdHidden(adNetwork: String) {
    }
}
