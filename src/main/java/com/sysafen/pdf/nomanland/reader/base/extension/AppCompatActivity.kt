/*
 * Activity extensions for fragment navigation, finishing behind an ad and window styling.
 * addFragmentWithAnimation adds a fragment over an optional previous one in a single zoom-animated
 * transaction. finishWithAds first counts a navigation with ShowInterTimeController, then either
 * shows an interstitial and finishes when it ends or finishes at once. The last two set the
 * activity's local night mode and its status bar color.
 */
package com.sysafen.pdf.nomanland.reader.base.extension

import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.base.ShowInterTimeController

fun AppCompatActivity.addFragmentWithAnimation(
    previous: Fragment? = null,
    fragment: Fragment,
    tag: String,
    containerId: Int,
    addToBackStack: Boolean = true,
    reorder: Boolean = false,
) {
    // The four animations are enter and exit for the add, then pop-enter and pop-exit for when
    // this entry is popped from the back stack.
    val transaction = supportFragmentManager.beginTransaction().setCustomAnimations(
        R.anim.enter_zoom_out,
        R.anim.exit_zoom_in,
        R.anim.enter_zoom_out1,
        R.anim.exit_zoom_in1
    )

    transaction.add(containerId, fragment, tag)

    // Hiding instead of removing keeps the previous fragment's view and state alive underneath, so
    // popping the back stack shows it again.
    if (previous != null) {
        transaction.hide(previous)
    }
    if (addToBackStack) {
        transaction.addToBackStack(tag)
    }
    if (reorder) {
        transaction.setReorderingAllowed(true)
    }
    // commitAllowingStateLoss lets the transaction run even after the activity state is saved, but
    // the change can be lost if the activity is later restored.
    transaction.commitAllowingStateLoss()
}

fun AppCompatActivity.finishWithAds(adsId: String, withDelay: Boolean) {
    // Every outcome except a successful show calls finish(), so the activity closes whether the ad
    // is dismissed, fails or times out.
    val adsCallback = object : IKShowAdListener {
        override fun onAdsShowed() {
        }

        override fun onAdsDismiss() {
            finish()
        }

        override fun onAdsShowFail(error: IKAdError) {
            finish()
        }

        override fun onAdsShowTimeout() {
            finish()
        }
    }
    ShowInterTimeController.getInstance().countNavigate()
    // A blank ad id skips the ad entirely and finishes straight away.
    if (adsId.isNotBlank()) {
        // withDelay: the interstitial's own loading countdown runs before the ad shows.
        IKInterstitialAd(lifecycle = lifecycle).showAd(this, adsId, adsCallback, null)
    } else {
        finish()
    }
}

fun AppCompatActivity.setSelfDarkMode(darkMode: Boolean) {
    if (darkMode) {
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
    } else {
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
    }
}

fun AppCompatActivity.setStatusBarColor(@ColorRes colorRes: Int) {
    // Translucent status has to be cleared and system bar backgrounds enabled, or setting
    // statusBarColor has no visible effect.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window?.statusBarColor = ContextCompat.getColor(this, colorRes)
}
