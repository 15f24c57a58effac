package com.dortalor.android.sdk.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.ui.H5InterAdBackCallback
import com.dortalor.sdk.ik_sdk.ui.H5InterAdBackCallbackAlt
import com.dortalor.sdk.ik_sdk.ui.H5InterAdCountdownAction
import kotlinx.coroutines.launch

/**
 * The H5 interstitial screen that InterAdH5Launcher opens with the extra "screen_ad_key": a countdown beside a
 * full-screen native ad for that screen. Back and close work once the countdown ends.
 */
class IKInterAdH5Activity : AppCompatActivity() {
    companion object {
        /** Set by InterAdH5Launcher before the launch; told when the screen closes. */
        var listener: AdShowListener? = null
    }

    @JvmField
    var backBlocked = true

    /** True while the countdown runs; back and close wait for it. */
    var adShowing = true
        set(value) {
            field = value
            backBlocked = value
        }

    var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ikml_inter_activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                OnBackInvokedCallback {
                    if (!backBlocked) finish()
                })
            onBackPressedDispatcher.addCallback(this, H5InterAdBackCallback(this))
        } else {
            onBackPressedDispatcher.addCallback(this, H5InterAdBackCallbackAlt(this))
        }

        listener?.onAdShowing(0)

        findViewById<View?>(R.id.interAd_closeContainer)?.setOnClickListener {
            if (backBlocked) return@setOnClickListener
            listener?.onAdDismiss()
            listener = null
            finish()
        }

        val screen = intent?.getStringExtra("screen_ad_key").orEmpty()
        val timeText = findViewById<TextView?>(R.id.interAd_timeAdText)
        val timeImage = findViewById<ImageView>(R.id.interAd_timeAdImage)
        lifecycleScope.launch {
            with(H5InterAdCountdownAction(timeText, this@IKInterAdH5Activity, screen, timeImage)) { runCountdown() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        listener?.onAdDismiss()
        listener = null
    }
}
