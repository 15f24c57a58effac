package com.dortalor.android.sdk.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.ui.InterAdBackCallback
import com.dortalor.sdk.ik_sdk.ui.InterAdCountdownAction
import kotlinx.coroutines.launch

/**
 * The SDK's own interstitial screen: a countdown beside a full-screen native ad ("ik_native_ct_it",
 * InterCountdownActivity); it first tries to show a custom interstitial ("inter_custom") over itself. Back and close
 * work once the countdown ends.
 */
class IkmInterAdActivity : InterCountdownActivity() {
    companion object {
        /** Told when the screen closes; cleared after the first dismiss. */
        var adListener: AdShowListener? = null
    }

    override var showListener: AdShowListener? by Companion::adListener

    /** Set once the interstitial shown over this screen is up; that ad then reports the dismiss. */
    var adShowed = false

    val lazyInterstitialAd: Lazy<IKInterstitialAd> = lazy { IKInterstitialAd(lifecycle) }

    override fun addBackCallback() {
        onBackPressedDispatcher.addCallback(this, InterAdBackCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timeText = findViewById<TextView?>(R.id.interAd_timeAdText)
        lifecycleScope.launch {
            with(InterAdCountdownAction(timeText, this@IkmInterAdActivity)) { runCountdown() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!adShowed) {
            adListener?.onAdDismiss()
            adListener = null
        }
    }
}
