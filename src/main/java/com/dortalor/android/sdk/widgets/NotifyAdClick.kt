package com.dortalor.android.sdk.widgets

internal suspend fun notifyAdClick(listener: SdkAdListener) {
    // Runs on whatever coroutine context the caller is using.
    listener.onAdClick()
}
