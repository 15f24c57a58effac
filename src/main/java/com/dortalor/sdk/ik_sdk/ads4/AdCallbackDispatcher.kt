/*
 * Adapts AdShowListener events into calls on a CancelOnDismissCallback, forwarding each one in a
 * coroutine started on AdManager.adScope through launchSupervised. When the callback is null,
 * every event is dropped.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.config2.CancelOnDismissCallback
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervised

internal class AdCallbackDispatcher(
    private val callback: CancelOnDismissCallback?,
) : AdShowListener {

    /**
     * This is empty, so the suspend form of the showing event reaches nothing.
     */
    override suspend fun onAdsShowSuspend(delayMs: Int) {}

    override fun onAdShowing(delayMs: Int) {
        AdManager.adScope.launchSupervised {
            callback?.onAdsError(delayMs, "inter")
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        AdManager.adScope.launchSupervised {
            callback?.onAdsShowFail(error)
        }
    }

    override fun onAdDismiss() {
        AdManager.adScope.launchSupervised {
            callback?.onAdsDismiss()
        }
    }
}
