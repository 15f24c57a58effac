package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmOpenAdActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

/**
 * The app-open screen's full-screen native ad: once it shows or fails, the loading note goes; after a fail the close
 * control shows at once (it closes the screen once back is no longer blocked).
 */
class OpenAdLoadCallback(private val activity: IkmOpenAdActivity, private val closeView: View?) : IKShowWidgetAdListener {
    override fun onAdShowed() {
        activity.findViewById<View?>(R.id.openAd_loadingAds)?.visibility = View.GONE
    }

    override fun onAdShowFail(error: IKAdError) {
        activity.findViewById<View?>(R.id.openAd_loadingAds)?.visibility = View.GONE
        closeView?.visibility = View.VISIBLE
    }

    override fun onAdClick() = Unit
}
