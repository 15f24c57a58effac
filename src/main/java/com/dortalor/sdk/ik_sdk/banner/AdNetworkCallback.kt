/*
 * Turns the load result for one ad unit into a show attempt. A successful load goes straight to
 * host.showAd in the given scope. A failed load hands the error to a CachedAdValidator, which
 * tries an already loaded ad before reporting failure.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class AdNetworkCallback(
    private val host: ScreenMetrics,
    private val scope: CoroutineScope,
    private val listener: WidgetShowEventListener,
    private val screen: String,
    private val adUnit: String,
) : AdLoadListener {
    override fun onAdFailedToLoad(adNetwork: String, error: IKAdError) {
        // A fresh validator is built for each failure and carries this error, so the caller hears
        // this error only if no usable cached ad is found.
        val validator = CachedAdValidator(
            host = host,
            adUnit = adUnit,
            screen = screen,
            listener = listener,
            error = error,
        )
        // Passing a new SupervisorJob as the context makes it this coroutine's parent instead of
        // scope's Job, so cancelling scope does not cancel the validation.
        scope.launch(SupervisorJob()) { validator.validate() }
    }

    override fun onAdLoaded(
        adNetwork: String,
        baseLoadedAd: IKSdkBaseLoadedAd<*>?
    ) {
        host.showAd(scope, adUnit, screen, listener)
    }
}
