/*
 * Relays each load outcome to the loader by launching notifyAdLoaded or notifyAdLoadFailed on
 * AdManager's scope, so the callback returns at once.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AdLoadLaunchListener(
    private val loader: AdLoader,
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        // The fresh SupervisorJob becomes the coroutine's parent, so cancelling the scope's job
        // does not cancel this notification.
        AdManager.scope.launch(SupervisorJob()) {
            notifyAdLoadFailed(loader, error)
        }
    }

    override fun onAdLoaded() {
        AdManager.scope.launch(SupervisorJob()) {
            notifyAdLoaded(loader)
        }
    }
}
