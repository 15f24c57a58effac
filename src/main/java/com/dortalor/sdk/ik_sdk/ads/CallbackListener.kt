/*
 * Routes hidden and show-failed ad events into caller-held callbacks stored in shared Ref holders;
 * the other events are ignored.
 */
package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import kotlin.jvm.internal.Ref

class CallbackListener(
    val onClosed: Ref.ObjectRef<(() -> Unit)?>,
    val onError: Ref.ObjectRef<((IKAdError) -> Unit)?>
) : AdEventListener {
    override fun onAdHidden(adNetwork: String) {
        onClosed.element?.invoke()
        // Cleared after the call so a repeated hidden event does nothing, and the caller sees it
        // cleared too.
        onClosed.element = null
    }

    override fun onAdDisplayed(adNetwork: String) {}
    override fun onAdCompleted(adNetwork: String) {}
    override fun onAdShowFailed(adNetwork: String, error: IKAdError) {
        onError.element?.invoke(error)
        onError.element = null
    }

    override fun onAdClicked(adNetwork: String) {}
    override fun onAdRewarded(adNetwork: String) {}
}
