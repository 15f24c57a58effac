/*
 * Shows an interstitial ad from an AdManagerLoader in the same order as the app-open action. It
 * takes the first ad from loadAds and reports NOT_VALID_ADS_TO_SHOW and stops if there is none.
 * Otherwise it sets the paid-event listener and the full-screen callback, then shows the ad in the
 * given activity.
 */
package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adloader.RewardedFullScreenCallback
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialShowAction(
    private val _owner: AdManagerLoader,
    private val _callback: FullScreenAdEventListener,
    private val _placement: String,
    private val _adUnitId: String,
    private val _activity: Activity
) {
    suspend fun show() {
        val loadedWrapper = _owner.loadAds(false, 8).firstOrNull() as IKSdkBaseLoadedAd<InterstitialAd>?
        if (loadedWrapper?.loadedAd == null) {
            _owner.log("not valid Ad")
            // Logged before reporting, and the report carries the unit id given to this action.
            _callback.reportShowFailed(_owner.adKey, _placement, _adUnitId, error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }

        // Assigned before show so paid events from this display reach the owner-built listener.
        loadedWrapper.loadedAd?.onPaidEventListener =
            _owner.createPaidEventListener(
                ad = loadedWrapper.loadedAd,
                placement = _placement
            )

        _owner.log("showAd start show")
        loadedWrapper.loadedAd?.fullScreenContentCallback =
            RewardedFullScreenCallback(
                loader = _owner,
                listener = _callback,
                screen = _placement,
                ad = loadedWrapper
            )
        loadedWrapper.loadedAd?.show(_activity)
    }
}
