/*
 * Keeps the screen, listener, widget detail, error and step of a reload across suspensions. resume
 * puts the value into pending rather than result and sets the sign bit of stateBits. It then calls
 * host.reloadStep with null for the four leading arguments and this object, whose fields hold the
 * reload's inputs.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener

internal class ReloadAdContinuation(
    private val host: WidgetAdManager,
) {
    var owner: WidgetAdManager? = null
    var screen: String? = null
    var listener: WidgetShowEventListener? = null
    var widgetDetail: IKSdkProdWidgetDetailDto? = null
    var error: IKAdError? = null
    var result: Any? = null
    var step: Int = 0
    var pending: Any? = null
    var stateBits: Int = 0
    fun resume(value: Any?): Any? {
        pending = value
        stateBits = stateBits or Integer.MIN_VALUE
        return host.reloadStep(null, null, null, null, this)
    }
}
