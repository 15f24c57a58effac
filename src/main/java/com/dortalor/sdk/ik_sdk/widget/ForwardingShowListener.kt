/*
 * Implements IKShowWidgetAdListener by passing each overridden callback unchanged to delegate, so
 * it can wrap any such listener.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

/**
 * Bọc IKShowWidgetAdListener và chuyển tất cả callback tới delegate.
 */
class ForwardingShowListener(
    private val delegate: IKShowWidgetAdListener
) : IKShowWidgetAdListener {
    override fun onAdShowed() = delegate.onAdShowed()
    override fun onAdClick() = delegate.onAdClick()
    override fun onAdShowFail(error: IKAdError) = delegate.onAdShowFail(error)
}
