/*
 * Handles show outcomes like H5InterAdListener, but is bound to an IkmInterAdH5View instead of an
 * activity. Failure hides the timer text and shows the image, success hides the loading view found
 * inside that view, and clicks do nothing.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.activity.IkmInterAdH5View
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class H5InterAdViewListener(
    val activityView: IkmInterAdH5View,
    val timerView: TextView?,
    val imageView: ImageView?,
) : IKShowWidgetAdListener {
    override fun onAdShowFail(error: IKAdError) {
        try {
            timerView?.visibility = View.GONE
            imageView?.visibility = View.VISIBLE
        } catch (e: Throwable) {
        }
    }

    override fun onAdShowed() {
        activityView.findViewById<View>(R.id.interAd_loadingAds)?.visibility = View.GONE
    }

    override fun onAdClick() {}
}
