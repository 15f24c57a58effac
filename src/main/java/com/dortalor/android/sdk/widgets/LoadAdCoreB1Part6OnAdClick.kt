package com.dortalor.android.sdk.widgets

class LoadAdCoreB1Part6OnAdClick (
    private val sdkAdListener: LoadAdCoreB1SdkAdListener
) {
    /**
     * A click is only relayed. Core state does not change.
     */
    operator fun invoke() {
        sdkAdListener.onAdClick()
    }
}
