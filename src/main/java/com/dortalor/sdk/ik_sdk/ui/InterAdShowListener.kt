/*
 * Handles the show outcomes of the interstitial started by InterAdShowFlow. Both showing and
 * dismissing finish the host IkmInterAdActivity.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.widget.TextView
import com.dortalor.android.sdk.activity.IkmInterAdActivity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

class InterAdShowListener(
    private val activity: IkmInterAdActivity,
    private val walf: IkmWALF?,
    private val adView: IkmWidgetAdView?,
    private val actionView: TextView?
) : IKShowAdListener {

    /**
     * Marks no ad as showing, finishes the activity, notifies the static adListener once and
     * clears it, then cancels the countdown timer.
     */
    override fun onAdsDismiss() {
        activity.adShowed = false
        activity.finish()
        IkmInterAdActivity.adListener?.onAdDismiss()
        IkmInterAdActivity.adListener = null
        activity.countDownTimer?.cancel()
    }

    override fun onAdsShowed() {
        activity.adShowed = true
        activity.finish()
    }

    override fun onAdsShowFail(error: IKAdError) {
        // Does nothing when actionView is null. The fallback runs only when both walf and adView
        // exist.
        val textView = actionView ?: return
        if (walf != null && adView != null) {
            adView.loadAdFS(walf, "ik_native_ct_it", InterAdFailListener(activity, textView))
        }
    }

    /**
     * A show timeout neither finishes the activity nor starts the fallback.
     */
    override fun onAdsShowTimeout() {}
}
