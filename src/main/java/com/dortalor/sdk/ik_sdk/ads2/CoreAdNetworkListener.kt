/*
 * Turns display events for a fixed screen into WidgetShowEventListener calls: onAdDisplayed
 * becomes onAdShown and onAdNotDisplayed becomes onAdNotShown. Both use the loader's adNetworkName
 * and ignore the adNetwork argument. Impression, open, close and show-failure events do nothing.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class CoreAdNetworkListener(
    private val listener: WidgetShowEventListener,
    private val screen: String,
    private val cacheManager: BaseAdSizeLoader,
) : AdEventListener{

    override fun onAdImpression(adNetwork: String) {}

    override fun onAdOpened(adNetwork: String) {}

    override fun onAdClosed(adNetwork: String) {}

    override fun onAdDisplayed(adNetwork: String) {
        listener.onAdShown(screen, cacheManager.adNetworkName)
    }

    override fun onAdFailedToShow(adNetwork: String, error: IKAdError) {}

    override fun onAdNotDisplayed(adNetwork: String) {
        listener.onAdNotShown(screen, cacheManager.adNetworkName)
    }
}
