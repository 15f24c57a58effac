package com.dortalor.android.sdk.widgets

internal class LoadAdCore6ClickAction(
    private val listener: LoadAdCoreSdkAdListener
) {
    /**
     * Only forwards the click. The caller launches it on Dispatchers.Main.
     */
    suspend operator fun invoke() {
        listener.onAdClick()
    }
}
