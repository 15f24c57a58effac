package com.dortalor.android.sdk.activity

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.ui.H5InterAdBackCallback
import com.dortalor.sdk.ik_sdk.ui.H5InterAdBackCallbackAlt
import com.dortalor.sdk.ik_sdk.ui.H5InterAdCountdownAction
import kotlinx.coroutines.launch

/**
 * The H5 interstitial screen that InterAdH5Launcher opens with the extra "screen_ad_key": a countdown beside a
 * full-screen native ad for that screen (InterCountdownActivity). Back and close work once the countdown ends.
 */
class IKInterAdH5Activity : InterCountdownActivity() {
    companion object {
        /** Set by InterAdH5Launcher before the launch; told when the screen closes. */
        var listener: AdShowListener? = null
    }

    override var showListener: AdShowListener? by Companion::listener

    override fun addBackCallback() {
        val callback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) H5InterAdBackCallback(this) else H5InterAdBackCallbackAlt(this)
        onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = intent?.getStringExtra("screen_ad_key").orEmpty()
        val timeText = findViewById<TextView?>(R.id.interAd_timeAdText)
        val timeImage = findViewById<ImageView>(R.id.interAd_timeAdImage)
        lifecycleScope.launch {
            with(H5InterAdCountdownAction(timeText, this@IKInterAdH5Activity, screen, timeImage)) { runCountdown() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onAdDismiss()
        listener = null
    }
}
