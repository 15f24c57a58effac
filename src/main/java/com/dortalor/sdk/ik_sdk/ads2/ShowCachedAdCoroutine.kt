/*
 * Shows the first ad that the loader's loadAds returns for the arguments false and 8, through the
 * loader's own showLoadedAd. If there is no such ad, it reports NOT_VALID_ADS_TO_SHOW instead.
 */
package com.dortalor.sdk.ik_sdk.ads2

import com.google.android.gms.ads.admanager.AdManagerAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

class ShowCachedAdCoroutine(
    private val cacheManager: BaseAdSizeLoader,
    private val scriptName: String,
    private val screen: String,
    private val showAdListener: WidgetShowEventListener,
){

    suspend fun show(){
        val adReady = cacheManager.loadAds(false, 8).firstOrNull()
        // Either a missing ready ad or a null loadedAd leads to the failure branch.
        val adView = adReady?.loadedAd as AdManagerAdView?

        if (adReady != null && adView != null) {
            cacheManager.log("showAd cache1")
            cacheManager.showLoadedAd(adReady, scriptName, screen, showAdListener)
        } else {
            showAdListener.onAdShowFail(
                error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                scriptName = screen,
                adNetworkName = cacheManager.adNetwork.value
            )
        }
    }
}
