package com.dortalor.sdk.ik_sdk.ads2

import android.app.Activity

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener2

class InterstitialShowAction(
    private val _owner: AdManagerLoader,
    private val _callback: AdEventListener2,
    private val _placement: String,
    private val _adUnitId: String,
    private val _activity: Activity
) {
    suspend fun show() {
        val loadedWrapper = _owner.awaitLoadedAd(8)
        // A missing wrapper or ad reports NOT_VALID_ADS_TO_SHOW against this unit id and skips
        // showing.
        if (loadedWrapper?.loadedAd == null) {
            _owner.logMessage("not valid Ad")
            _callback.reportShowFailed(_owner.adNetworkName, _placement, _adUnitId, error = IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
            return
        }

        // Both listeners are set before show(), so this impression's revenue and full-screen
        // events are captured.
        loadedWrapper.loadedAd?.onPaidEventListener =
            _owner.createPaidEventListener(
                ad = loadedWrapper.loadedAd,
                placement = _placement
            )

        _owner.logMessage("showAd start show")
        loadedWrapper.loadedAd?.fullScreenContentCallback =
            InterstitialFullScreenCallback(
                owner = _owner,
                callback = _callback,
                placement = _placement,
                loadedWrapper = loadedWrapper
            )
        loadedWrapper.loadedAd?.show(_activity)
    }
}
