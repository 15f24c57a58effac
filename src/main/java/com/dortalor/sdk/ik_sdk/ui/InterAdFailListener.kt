/*
 * Show listener for the native interstitial. It writes a failure marker into the message view when
 * the ad cannot be shown, hides the loading view once the ad is shown, and ignores clicks.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import android.widget.TextView

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class InterAdFailListener(
    val activity: IkmInterAdActivity,
    val messageView: TextView,
) : IKShowWidgetAdListener {
    override fun onAdShowFail(error: IKAdError) {
        messageView.text = " (X) "
    }

    override fun onAdShowed() {
        activity.findViewById<View>(R.id.interAd_loadingAds)?.visibility = View.GONE
    }

    override fun onAdClick() {}
}
