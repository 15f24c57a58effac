package com.dortalor.sdk.ads

import android.os.CountDownTimer
import android.view.View
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/** The house-ad screen's countdown: the seconds left show by the close, which unlocks after 5 s. Written from its callers. */
class AdCountdownTimer(private val activity: DortaLorAdActivity) : CountDownTimer(5_000L, 1_000L) {
    override fun onTick(millisUntilFinished: Long) {
        activity.binding.interIKAdTimeAdText.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        activity.binding.interIKAdTimeAdText.visibility = View.GONE
        activity.closeBlocked = false
    }
}
