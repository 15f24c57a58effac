package com.dortalor.android.sdk.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.ui.InterAdBackCallback
import com.dortalor.sdk.ik_sdk.ui.InterAdCountdownAction
import kotlinx.coroutines.launch

/**
 * The SDK's own interstitial screen: a countdown beside a full-screen native ad ("ik_native_ct_it"); it first
 * tries to show a custom interstitial ("inter_custom") over itself. Back and close work once the countdown ends.
 */
class IkmInterAdActivity : AppCompatActivity() {
    companion object {
        /** Told when the screen closes; cleared after the first dismiss. */
        var adListener: AdShowListener? = null
    }

    @JvmField
    var backBlocked = true

    /** True while the countdown runs; back and close wait for it. */
    var adShowing = true
        set(value) {
            field = value
            backBlocked = value
        }

    /** Set once the interstitial shown over this screen is up; that ad then reports the dismiss. */
    var adShowed = false

    var countDownTimer: CountDownTimer? = null

    val lazyInterstitialAd: Lazy<IKInterstitialAd> = lazy { IKInterstitialAd(lifecycle) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ikml_inter_activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                OnBackInvokedCallback {
                    if (!backBlocked) finish()
                })
        }
        onBackPressedDispatcher.addCallback(this, InterAdBackCallback(this))

        adListener?.onAdShowing(0)

        findViewById<View?>(R.id.interAd_closeContainer)?.setOnClickListener {
            if (backBlocked) return@setOnClickListener
            adListener?.onAdDismiss()
            adListener = null
            finish()
        }

        val timeText = findViewById<TextView?>(R.id.interAd_timeAdText)
        lifecycleScope.launch {
            with(InterAdCountdownAction(timeText, this@IkmInterAdActivity)) { runCountdown() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        if (!adShowed) {
            adListener?.onAdDismiss()
            adListener = null
        }
    }
}
