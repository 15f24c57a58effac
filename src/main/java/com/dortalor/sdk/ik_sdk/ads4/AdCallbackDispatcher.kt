package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.config2.CancelOnDismissCallback
import com.dortalor.sdk.ik_sdk.coroutines.launchWithSupervisor

/**
 * Relays show events to an optional callback. Each event gets its own supervisor-launched
 * coroutine on AdManager.scope, so these methods return before the callback runs.
 */
internal class AdCallbackDispatcher(
    private val callback: CancelOnDismissCallback?,
) : AdShowListener {

    /**
     * Returns at once, so nothing is awaited after showing.
     */
    override suspend fun waitAfterShow(delayMs: Int) {}

    override fun onAdShowed(delayMs: Int) {
        AdManager.scope.launchWithSupervisor {
            callback?.onAdsError(delayMs, "inter")
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        AdManager.scope.launchWithSupervisor {
            callback?.onAdsShowFail(error)
        }
    }

    override fun onAdDismiss() {
        AdManager.scope.launchWithSupervisor {
            callback?.onAdsDismiss()
        }
    }
}
