package com.dortalor.android.sdk.activity

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.R
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

/**
 * Base of the SDK's countdown interstitial screens (IkmInterAdActivity, IKInterAdH5Activity): the ikml_inter_activity
 * layout, a countdown beside a full-screen native ad that blocks back and close while it runs, and the screen's show
 * listener (kept by each screen's companion for its launcher) told of showing and, on close, of the dismiss.
 */
abstract class InterCountdownActivity : AppCompatActivity() {
    @JvmField
    var backBlocked = true

    /** True while the countdown runs; back and close wait for it. */
    var adShowing = true
        set(value) {
            field = value
            backBlocked = value
        }

    var countDownTimer: CountDownTimer? = null

    /** The screen's show listener, held by the screen's companion. */
    protected abstract var showListener: AdShowListener?

    /** Adds the screen's back callback (it finishes once back is no longer blocked). */
    protected abstract fun addBackCallback()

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
        addBackCallback()

        showListener?.onAdShowing(0)

        findViewById<View?>(R.id.interAd_closeContainer)?.setOnClickListener {
            if (backBlocked) return@setOnClickListener
            showListener?.onAdDismiss()
            showListener = null
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
