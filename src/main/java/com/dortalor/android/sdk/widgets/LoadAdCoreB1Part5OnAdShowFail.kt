/*
 * Holds a listener and a fixed error, and invoking the object reports that error through
 * onAdShowFail with no other work.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.pub.IKAdError

class LoadAdCoreB1Part5OnAdShowFail (
    private val sdkAdListener: IKShowWidgetAdListener,
    private val error: IKAdError
) {
    operator fun invoke() {
        sdkAdListener.onAdShowFail(error)
    }
}
