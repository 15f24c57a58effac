/*
 * Shows an app-open ad taken from an AppOpenLoader. show asks the owner's loadAds for its ads and
 * uses only the first. When none is available it reports a show failure with NOT_VALID_ADS_TO_SHOW
 * and stops. Otherwise it attaches the owner's paid-event listener and a
 * RewardedFullScreenCallback to the ad before calling show, so events raised by showing reach
 * both.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adloader.AppOpenLoader
import com.dortalor.sdk.ik_sdk.adloader.RewardedFullScreenCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd

class AppOpenShowAction(
    private val _owner: AppOpenLoader,
    private val _callback: FullScreenAdEventListener,
    private val _placement: String,
    private val _activity: Activity
) {
    suspend fun show() {
        // An empty result makes firstOrNull return null, which takes the failure branch below.
        val loadedWrapper = _owner.loadAds(false, 4).firstOrNull() as IKSdkBaseLoadedAd<AppOpenAd>?
        if (loadedWrapper?.loadedAd == null) {
            // Unlike the interstitial action, the third argument is the show value of AdScriptName
            // rather than a unit id.
            _callback.reportShowFailed(
                _owner.adKey,
                _placement,
                AdScriptName.getShowValue(),
                error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW)
            )
            _owner.log("not valid Ad")
            return
        }
        loadedWrapper.loadedAd?.setOnPaidEventListener(
            _owner.createPaidListener(
                ad = loadedWrapper.loadedAd,
                placement = _placement
            )
        )

        _owner.log("showAd start show")
        loadedWrapper.loadedAd?.setFullScreenContentCallback(
            RewardedFullScreenCallback(
                loader = _owner,
                listener = _callback,
                screen = _placement,
                ad = loadedWrapper
            )
        )
        loadedWrapper.loadedAd?.show(_activity)
    }
}
