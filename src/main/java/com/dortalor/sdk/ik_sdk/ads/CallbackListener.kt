package com.dortalor.sdk.ik_sdk.ads

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdEventListener
import kotlin.jvm.internal.Ref

class CallbackListener(
    val onClosed: Ref.ObjectRef<(() -> Unit)?>,
    val onError: Ref.ObjectRef<((IKAdError) -> Unit)?>
) : AdEventListener {
    /**
     * Each handler nulls its ref after invoking, so the close or error action runs at most once
     * even if the event repeats.
     */
    override fun a(adNetwork: String) {
        onClosed.element?.invoke()
        onClosed.element = null
    }

    override fun b(adNetwork: String) {}
    override fun d(adNetwork: String) {}
    override fun a(adNetwork: String, error: IKAdError) {
        onError.element?.invoke(error)
        onError.element = null
    }

    override fun c(adNetwork: String) {}
    override fun e(adNetwork: String) {}
}
