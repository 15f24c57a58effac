/*
 * Shows a backup interstitial. onCreate reports the ad as showing, shows the loading view and asks
 * AdLoaderHub for screenName's ad, passing an InterBackUpAdListener bound to this screen.
 * getAdLayout builds a wired native layout on request. The static adListener is the only link back
 * to the caller. It hears onAdShowing at start, and both close and onDestroy clear it after
 * reporting the dismiss.
 */
package com.dortalor.android.sdk.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import com.dortalor.sdk.ik_sdk.ui.InterBackUpAdListener

/**
 * Backup interstitial screen: a full-screen native ad for screenName, requested through AdLoaderHub and shown by
 * InterBackUpAdListener. Close works at once.
 */
class IkmInterBackUpAdActivity : AppCompatActivity() {
    /**
     * These are statics, so only one backup screen's settings exist at a time, and a later launch
     * overwrites the earlier values.
     */
    companion object {
        var adListener: AdShowListener? = null

        /** Static and read in onCreate, so it must be set before the activity starts. */
        var screenName: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ikml_inter_activity)
        // No countdown runs here, so the time slot shows a close mark instead.
        findViewById<TextView?>(R.id.interAd_timeAdText)?.text = " (X) "

        adListener?.onAdShowing(0)

        findViewById<View?>(R.id.interAd_closeContainer)?.setOnClickListener {
            adListener?.onAdDismiss()
            // Clearing it before finish makes onDestroy's call do nothing, so the dismiss is
            // reported once.
            adListener = null
            finish()
        }

        findViewById<IkmWidgetAdView?>(R.id.interAd_containerAds)?.enableShimmer = false
        findViewById<View?>(R.id.interAd_loadingAds)?.visibility = View.VISIBLE

        AdLoaderHub.load("", screenName, InterBackUpAdListener(this))
    }

    /** A new full-screen native layout wired like IkmInterAdActivity's; null if the root is not an IkmWALF. */
    fun getAdLayout(): IkmWALF? {
        // Inflating with no parent keeps the view unattached, and the cast turns any other root
        // type into null.
        val nativeAdLayout = (LayoutInflater.from(applicationContext).inflate(
            R.layout.layout_native_full, null, false)) as? IkmWALF
        nativeAdLayout?.titleView = nativeAdLayout?.findViewById(R.id.custom_headline)
        nativeAdLayout?.bodyView = nativeAdLayout?.findViewById(R.id.custom_body)
        nativeAdLayout?.callToActionView = nativeAdLayout?.findViewById(R.id.custom_call_to_action)
        nativeAdLayout?.iconView = nativeAdLayout?.findViewById(R.id.custom_app_icon)
        nativeAdLayout?.mediaView = nativeAdLayout?.findViewById(R.id.custom_media)
        nativeAdLayout?.storeView = nativeAdLayout?.findViewById(R.id.custom_store)
        nativeAdLayout?.starRatingView = nativeAdLayout?.findViewById(R.id.custom_rate)
        nativeAdLayout?.containerNor = nativeAdLayout?.findViewById(R.id.custom_containerAds)
        nativeAdLayout?.isMute = false
        nativeAdLayout?.enableClickOutside()
        // With no resources, the icon corner falls back to 0.
        nativeAdLayout?.roundIconValue = resources?.getDimensionPixelOffset(R.dimen.sdk_icon_round) ?: 0
        return nativeAdLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // This covers back and any other finish that skips the close button.
        adListener?.onAdDismiss()
        adListener = null
    }
}
