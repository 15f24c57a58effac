/*
 * Reacts to widget ad show results for an open-ad activity by toggling its loading view and
 * back-blocking flag.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmOpenAdActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

class AdShowListener(
    private val activity: IkmOpenAdActivity,
    private val loadingAds: View?
) : IKShowWidgetAdListener {
    override fun onAdShowFail(error: IKAdError) {
        activity.backBlocked = false
        loadingAds?.visibility = View.VISIBLE
    }

    override fun onAdShowed() {
        // Looks the view up by id instead of using loadingAds, so it is hidden even when the
        // constructor got null.
        activity.findViewById<View?>(R.id.openAd_loadingAds)?.visibility = View.GONE
    }

    override fun onAdClick() {
    }
}
