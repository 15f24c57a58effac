/*
 * Passes the given error unchanged to the listener's onAdShowFail, from a suspend context.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.pub.IKAdError

private suspend fun onAdShowFailCoroutine(sdkAdListener: IKShowWidgetAdListener, adError: IKAdError) {
    sdkAdListener.onAdShowFail(adError)
}
