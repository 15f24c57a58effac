package com.dortalor.sdk.ads

import com.dortalor.android.sdk.ads.listener.pub.DortaLorAdFullScreenCallback
import com.dortalor.android.sdk.ads.model.DortaLorAdError
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/**
 * The events of the web view on the house-ad screen, handed to the show's listener; a dismissed or failed ad closes
 * the screen. Written from its callers.
 */
class ActivityAdListener(private val activity: DortaLorAdActivity) : DortaLorAdFullScreenCallback {
    override fun onAdShowed() {
        activity.adData?.eventListener?.onAdShowed()
    }

    override fun onAdDismissed() {
        activity.adData?.eventListener?.onAdDismissed()
        activity.finish()
    }

    override fun onAdFailedToShow(error: DortaLorAdError) {
        activity.adData?.eventListener?.onAdFailedToShow(error)
        activity.finish()
    }
}
