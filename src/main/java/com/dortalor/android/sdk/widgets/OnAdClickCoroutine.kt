package com.dortalor.android.sdk.widgets

/**
 * Passes the click straight to sdkAdListener with no view changes.
 */
private suspend fun onAdClickCoroutine(sdkAdListener: LoadAdCoreSdkAdListener) {
    sdkAdListener.onAdClick()
}
