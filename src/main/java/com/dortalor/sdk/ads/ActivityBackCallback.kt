package com.dortalor.sdk.ads

import androidx.activity.OnBackPressedCallback
import com.dortalor.android.sdk.ads.view.DortaLorAdActivity

/** Back on the house-ad screen (before API 33): closes it once its close is unlocked. Written from its callers. */
class ActivityBackCallback(private val activity: DortaLorAdActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = DortaLorAdActivity.onBackInvoked(activity)
}
