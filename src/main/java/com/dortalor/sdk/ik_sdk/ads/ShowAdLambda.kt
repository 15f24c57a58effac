/*
 * Shows the loader's stored banner ad if one is present; otherwise it reports a
 * NOT_VALID_ADS_TO_SHOW failure to the callback.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.applovin.mediation.ads.MaxAdView
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

suspend fun ShowAdLambda(
    coreLoader: MaxAdapter2,
    adNetwork: String,
    adUnitId: String,
    callback: WidgetShowEventListener
) {
    val loadedAd = coreLoader.findLoadedAd(8) as IKSdkBaseLoadedAd?
    if ((loadedAd?.loadedAd as MaxAdView?) != null) {
        coreLoader.showLoadedAd(loadedAd, adNetwork, adUnitId, callback)
    } else {
        callback.notifyShowFailed(
            IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
            adUnitId,
            coreLoader.adNetwork
        )
    }
}
