/*
 * Reports the show outcome of the H5 interstitial ad back to the activity. On failure it replaces
 * the countdown text with the image, on success it hides the loading view, and it ignores clicks.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IKInterAdH5Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class H5InterAdListener(
    val activity: IKInterAdH5Activity,
    val timerView: TextView?,
    val imageView: ImageView?,
) : IKShowWidgetAdListener {
    override fun onAdShowFail(error: IKAdError) {
        // Any Throwable from these visibility changes is caught and dropped.
        try {
            timerView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
        } catch (e: Throwable) {
        }
    }

    override fun onAdShowed() {
        activity.findViewById<View>(R.id.interAd_loadingAds)?.visibility = View.GONE
    }

    override fun onAdClick() {}
}
