/*
 * A backup version of the open-ad screen. It uses the same ikml_open_activity layout with app
 * label and icon, but the close control is visible and always usable, with no back gating. Instead
 * of loading into the container itself, it passes the static adPlacement to AdLoaderHub.load with
 * an OpenBackUpAdListener that wraps this activity. The public createNativeAdView builds a bound
 * IkmWALF for code that holds the activity; nothing in this file calls it. Both companion fields
 * are read in onCreate, so they must be set before the activity starts.
 */
package com.dortalor.android.sdk.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import com.dortalor.sdk.ik_sdk.ui.OpenBackUpAdListener

class IkmOpenBackUpAdActivity: AppCompatActivity() {
    companion object {
        /**
         * Static and shared; nulled after dismiss so onAdDismiss is delivered once.
         */
        var adListener: AdShowListener? = null
        /**
         * Defaults to empty and is read only in onCreate, so a later change does not affect a
         * screen already created.
         */
        var adPlacement: String = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ikml_open_activity)

        val tv = findViewById<TextView?>(R.id.custom_appText)
        val img = findViewById<ImageView?>(R.id.custom_appIcon)
        val closeBtn = findViewById<View?>(R.id.custom_close_btn)
        val loadingBar = findViewById<View?>(R.id.custom_adsLoadingView)

        // Loading bar hidden and close button shown at once: this screen has no delay step before
        // the user can leave.
        loadingBar?.visibility = View.GONE
        closeBtn?.visibility = View.VISIBLE

        // App name, or an empty label when it cannot be read
        tv?.runCatching {
            // Falls back to "" when the label lookup throws. A labelRes of 0 selects
            // nonLocalizedLabel.
            text = runCatching {
                applicationInfo.run {
                    if (labelRes == 0) nonLocalizedLabel.toString() else getString(labelRes)
                }
            }.getOrDefault("")
        }

        img?.runCatching {
            setImageDrawable(runCatching {
                // A missing package makes the lookup throw, which gives a null drawable and no
                // icon.
                packageManager.getApplicationIcon(packageName)
            }.getOrNull())
        }

        adListener?.onAdShowing(0)

        findViewById<View?>(R.id.custom_close_container)?.setOnClickListener {
            // There is no blocking check here: any click reports dismiss, clears the listener so
            // onDestroy stays silent, and finishes.
            adListener?.onAdDismiss()
            adListener = null
            finish()
        }

        val adsContainer = findViewById<IkmWidgetAdView?>(R.id.openAd_containerAds)
        adsContainer?.enableShimmer = false

        val loadingView = findViewById<View?>(R.id.openAd_loadingAds)

        // Shown before the load; nothing in this file hides it.
        loadingView?.visibility = View.VISIBLE

        // The first argument is an empty string and the second is the static placement. The result
        // is handled by OpenBackUpAdListener, which holds this activity.
        AdLoaderHub.load(
            "",
            adPlacement,
            OpenBackUpAdListener(this)
        )
    }

    /**
     * Inflates a fresh layout_native_full with the application context and no parent on each call.
     * Returns null, binding nothing, when the root is not an IkmWALF. It does not touch the
     * container, so attaching the result is up to the caller.
     */
    fun createNativeAdView(): IkmWALF? {
        val nativeAdLayout = (LayoutInflater.from(applicationContext).inflate(
            R.layout.layout_native_full, null, false)) as? IkmWALF

        // Every slot set (plain, Por, Por2, Square) is filled by id from inside the inflated
        // layout. Ids absent from it leave those slots null.
        nativeAdLayout?.titleView = nativeAdLayout?.findViewById(R.id.custom_headline)
        nativeAdLayout?.bodyView = nativeAdLayout?.findViewById(R.id.custom_body)
        nativeAdLayout?.callToActionView = nativeAdLayout?.findViewById(R.id.custom_call_to_action)
        nativeAdLayout?.iconView = nativeAdLayout?.findViewById(R.id.custom_app_icon)
        nativeAdLayout?.mediaView = nativeAdLayout?.findViewById(R.id.custom_media)
        nativeAdLayout?.storeView = nativeAdLayout?.findViewById(R.id.custom_store)
        nativeAdLayout?.starRatingView = nativeAdLayout?.findViewById(R.id.custom_rate)

        nativeAdLayout?.titleViewPor = nativeAdLayout?.findViewById(R.id.custom_headlinePor)
        nativeAdLayout?.bodyViewPor = nativeAdLayout?.findViewById(R.id.custom_bodyPor)
        nativeAdLayout?.callToActionViewPor = nativeAdLayout?.findViewById(R.id.custom_call_to_actionPor)
        nativeAdLayout?.iconViewPor = nativeAdLayout?.findViewById(R.id.custom_app_iconPor)
        nativeAdLayout?.mediaViewPor = nativeAdLayout?.findViewById(R.id.custom_mediaPor)

        nativeAdLayout?.titleViewPor2 = nativeAdLayout?.findViewById(R.id.custom_headlinePor2)
        nativeAdLayout?.bodyViewPor2 = nativeAdLayout?.findViewById(R.id.custom_bodyPor2)
        nativeAdLayout?.callToActionViewPor2 = nativeAdLayout?.findViewById(R.id.custom_call_to_actionPor2)
        nativeAdLayout?.iconViewPor2 = nativeAdLayout?.findViewById(R.id.custom_app_iconPor2)
        nativeAdLayout?.storeViewPor2 = nativeAdLayout?.findViewById(R.id.custom_storePor2)
        nativeAdLayout?.starRatingViewPor2 = nativeAdLayout?.findViewById(R.id.custom_ratePor2)

        nativeAdLayout?.titleViewSquare = nativeAdLayout?.findViewById(R.id.custom_headlineSquare)
        nativeAdLayout?.bodyViewSquare = nativeAdLayout?.findViewById(R.id.custom_bodySquare)
        nativeAdLayout?.callToActionViewSquare = nativeAdLayout?.findViewById(R.id.custom_call_to_actionSquare)
        nativeAdLayout?.iconViewSquare = nativeAdLayout?.findViewById(R.id.custom_app_iconSquare)
        nativeAdLayout?.mediaViewSquare = nativeAdLayout?.findViewById(R.id.custom_mediaSquare)
        nativeAdLayout?.storeViewSquare = nativeAdLayout?.findViewById(R.id.custom_storeSquare)
        nativeAdLayout?.starRatingViewSquare = nativeAdLayout?.findViewById(R.id.custom_rateSquare)

        // Three alternative containers, one for each slot set.
        nativeAdLayout?.containerNor = nativeAdLayout?.findViewById(R.id.custom_containerAds)
        nativeAdLayout?.containerPor = nativeAdLayout?.findViewById(R.id.custom_containerAdsPor)
        nativeAdLayout?.containerSquare = nativeAdLayout?.findViewById(R.id.custom_containerAdsSquare)

        nativeAdLayout?.customAnimateView = nativeAdLayout?.findViewById(R.id.custom_actionContainerPor)
        nativeAdLayout?.customAnimateView2 = nativeAdLayout?.findViewById(R.id.custom_actionContainerPor2)

        nativeAdLayout?.isMute = false
        nativeAdLayout?.mediaView?.setMediaAdjustViewBounds(true)
        nativeAdLayout?.enableClickOutside()
        // Pixel size taken from the dimension resource, or 0 when resources is null.
        nativeAdLayout?.roundIconValue = resources?.getDimensionPixelOffset(R.dimen.sdk_icon_round) ?: 0

        return nativeAdLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports dismiss only when the close control has not already done so, and drops the
        // static listener reference.
        adListener?.onAdDismiss()
        adListener = null
    }
}
