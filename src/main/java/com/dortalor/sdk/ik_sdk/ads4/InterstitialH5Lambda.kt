package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.sdk.ik_sdk.ui.InterAdCountdownStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Runs the H5 view step when the interstitial is backed by an H5 view.
 */
private val IKInterstitialAd.startInterstitialH5Countdown: suspend CoroutineScope.() -> Unit get() = {
    h5View?.let { banner ->
        coroutineScope {
            // coroutineScope returns only after all coroutines started inside it have completed.
            InterAdCountdownStarter(banner).start(this)
        }
    }
}
