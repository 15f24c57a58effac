package com.dortalor.android.sdk.activity

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

/** The web (H5) view of an H5 interstitial, held by IKInterstitialAd while such an ad shows. */
class IkmInterAdH5View(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    /** Told when the view's countdown starts (InterAdCountdownStarter). */
    var adEventCallback: AdShowListener? = null

    /** The close countdown running in this view. */
    var countDownTimer: CountDownTimer? = null
}
