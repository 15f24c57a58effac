/*
 * Relays show, dismiss and failure events to a listener, launching each notification as its own
 * coroutine in the manager's shared scope; onAdsShowSuspend does nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ShowAdCallback(
    private val listener: IKShowAdListener
) : AdShowListener {
    override suspend fun onAdsShowSuspend(value: Int) = Unit

    override fun onAdShowing(indexShow: Int) {
        // Passing a fresh SupervisorJob makes it the parent, so a failure here cannot cancel
        // adScope, and cancelling adScope does not stop these notifications.
        AdManager.adScope.launch(SupervisorJob()) {
            ShowedNotifier(listener).notifyShowed()
        }
    }

    override fun onAdDismiss() {
        AdManager.adScope.launch(SupervisorJob()) {
            DismissNotifier(listener).dismiss()
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        AdManager.adScope.launch(SupervisorJob()) {
            ShowFailNotifier(listener, error).showFail()
        }
    }
}
