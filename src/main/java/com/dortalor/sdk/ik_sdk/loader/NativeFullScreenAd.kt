/*
 * Base class for native full-screen ads. Its loadAd does not start a fresh load. On the main
 * dispatcher it passes loadedAds and loadedAdsMutex to findLoadedAd, keeping only entries whose
 * loadedAd is set, then shows the match. When nothing matches, it reports NOT_VALID_ADS_TO_SHOW.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class NativeFullScreenAd(adNetwork: AdNetwork) : NativeAdLoader(adNetwork = adNetwork) {
    val formatName = "native_full"

    override val adType: String
        get() = formatName

    override fun loadAd(
        coroutineScope: CoroutineScope,
        screen: String,
        scriptName: String,
        showAdListener: WidgetShowEventListener
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            val adLoaded = findLoadedAd(loadedAds, loadedAdsMutex) { it.loadedAd != null }

            // loadedAd is tested again after the predicate, so the show branch only runs with a
            // non-null ad object.
            if (adLoaded != null && adLoaded.loadedAd != null) {
                log("showAd cache1")
                showLoadedAd(
                    adLoaded,
                    scriptName,
                    screen,
                    showAdListener
                )
            } else {
                // The failure carries this loader's network value and the script name.
                showAdListener.onAdShowFail(
                    IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                    scriptName,
                    adNetwork.value
                )
            }
        }
    }
}
