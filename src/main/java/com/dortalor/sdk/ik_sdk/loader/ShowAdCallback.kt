/*
 * Acts as the AdLoadListener for one show attempt and carries the script and network names so the
 * outcome can be reported on listener. A successful load is handed to the controller
 * synchronously, while a failure is moved onto the given scope.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Turns a show-attempt result into WidgetShowEventListener events. A loaded ad is handed to the
 * controller to show. A null ad or a load error is reported as a failure.
 */
class ShowAdCallback(
    private val controller: NativeAdLoader,
    private val scope: CoroutineScope,
    private val scriptName: String,
    private val adNetworkName: String,
    private val listener: WidgetShowEventListener
) : AdLoadListener {
    override fun onAdLoaded(adNetwork: String, ad: IKSdkBaseLoadedAd<*>?) {
        if (ad != null) {
            controller.showLoadedAd(ad, scriptName, adNetworkName, listener)
        } else {
            // A null ad is reported with the controller's type as the network name, not
            // adNetworkName.
            controller.log("showAd not valid Ad2")
            listener.onAdShowFail(
                IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW),
                scriptName,
                controller.type
            )
        }
    }

    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        // Returns at once. ShowAdFailCoroutine runs under a fresh SupervisorJob, so its failure
        // does not cancel siblings in scope.
        scope.launch(SupervisorJob()) {
            ShowAdFailCoroutine(
                controller,
                scriptName,
                adNetworkName,
                listener,
                error
            ).run()
        }
    }
}
