/*
 * Forwards an ad click to the listener, from a suspend context.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

private suspend fun onAdClickCoroutine(sdkAdListener: IKShowWidgetAdListener) {
    sdkAdListener.onAdClick()
}
