package com.dortalor.android.sdk.widgets

class LoadAdCoreB1Part7OnAdClick (
    private val sdkAdListener: LoadAdCoreB1SdkAdListener
) {
    /**
     * Relays the click to the wrapper listener without touching core.
     */
    operator fun invoke() {
        sdkAdListener.onAdClick()
    }
}
