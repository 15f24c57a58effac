/*
 * Shows a full-screen native ad in an open-ad layout. It first shows the app's label and icon and
 * reports showing to the static adListener. It then inflates layout_native_full, binds its child
 * views to an IkmWALF, and asks the IkmWidgetAdView container to load placement "ik_native_ct_op".
 * Leaving the screen is gated by backBlocked. Platform back gestures, onBackPressed and the close
 * control finish the activity only once backBlocked is false, and nothing in this class sets it to
 * false. adListener receives onAdDismiss from either the close handler or onDestroy, not both,
 * because each path clears it.
 */
package com.dortalor.android.sdk.activity

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.ui.NativeAdDelayAction
import com.dortalor.sdk.ik_sdk.ui.OpenAdBackCallback
import com.dortalor.sdk.ik_sdk.ui.OpenAdBackCallbackAlt
import com.dortalor.sdk.ik_sdk.ui.OpenAdLoadCallback
import kotlinx.coroutines.launch

class IkmOpenAdActivity: AppCompatActivity() {
    companion object {
        /**
         * Static and shared by every instance, so it must be set before the activity starts. It is
         * nulled after dismiss so a finished screen does not keep the listener alive.
         */
        var adListener: AdShowListener? = null
    }

    /**
     * Starts true. The back dispatcher callbacks receive this activity and so can read it.
     */
    var backBlocked = true

    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first, so any enabled dispatcher callbacks handle the press before this
        // check.
        if (!backBlocked) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ikml_open_activity)
        // On API 33 (TIRAMISU) and above, a platform OnBackInvokedCallback is registered and
        // OpenAdBackCallback is added as well. Older versions add only OpenAdBackCallbackAlt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                OnBackInvokedCallback {
                    if (!backBlocked) finish()
                })
            
            onBackPressedDispatcher.addCallback(this, OpenAdBackCallback(this))
        } else {
            onBackPressedDispatcher.addCallback(this, OpenAdBackCallbackAlt(this))
        }

        val tv = findViewById<TextView?>(R.id.custom_appText)
        val img = findViewById<ImageView?>(R.id.custom_appIcon)
        val closeBtn = findViewById<View?>(R.id.custom_close_btn)
        val loadingBar = findViewById<View?>(R.id.custom_adsLoadingView)

        // App name, or an empty label when it cannot be read
        tv?.runCatching {
            // The outer runCatching swallows any failure while setting the text. The inner one
            // falls back to "" when the label lookup throws. A labelRes of 0 means there is no
            // string resource, so nonLocalizedLabel is used instead.
            text = runCatching {
                applicationInfo.run {
                    if (labelRes == 0) nonLocalizedLabel.toString() else getString(labelRes)
                }
            }.getOrDefault("")
        }

        img?.runCatching {
            setImageDrawable(runCatching {
                // getApplicationIcon throws when the package is not found. runCatching turns that
                // into a null drawable, which leaves the view with no image.
                packageManager.getApplicationIcon(packageName)
            }.getOrNull())
        }

        adListener?.onAdShowing(0)

        // Clicks are ignored while backBlocked is true. Otherwise dismiss is reported and the
        // listener is nulled so onDestroy does not report it a second time.
        findViewById<View?>(R.id.custom_close_container)?.setOnClickListener {
            if (backBlocked) return@setOnClickListener
            adListener?.onAdDismiss()
            adListener = null
            finish()
        }

        lifecycleScope.launch {
            // NativeAdDelayAction gets the loading bar and close button to work with. Running it
            // in lifecycleScope ties it to this activity's life.
            NativeAdDelayAction(this@IkmOpenAdActivity, loadingBar, closeBtn).run()
        }

        val adsContainer = findViewById<IkmWidgetAdView?>(R.id.openAd_containerAds)
        // The view is inflated with the application context and no parent. If the root is not an
        // IkmWALF, as? yields null and every binding below and the load are skipped.
        val nativeAdLayout = (LayoutInflater.from(applicationContext).inflate(
            R.layout.layout_native_full, null, false)) as? IkmWALF

        // Each ad field exists in several slot sets (plain, Por, Por2, Square), each found by id
        // inside the inflated layout. An id missing from the layout leaves that slot null.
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
        adsContainer?.enableShimmer = false
        nativeAdLayout?.enableClickOutside()
        // The dimension is converted to whole pixels. It falls back to 0 only when resources is
        // null.
        nativeAdLayout?.roundIconValue = resources?.getDimensionPixelOffset(R.dimen.sdk_icon_round) ?: 0

        val loadingView = findViewById<View?>(R.id.openAd_loadingAds)

        // The loading view is shown before the load starts, and nothing in this class hides it
        // again.
        loadingView?.visibility = View.VISIBLE

        // The load runs only when both the container and the layout exist. OpenAdLoadCallback
        // receives the activity and the close button.
        if (nativeAdLayout != null && adsContainer != null) {
            adsContainer.loadAdFS(
                    nativeAdLayout,
                    "ik_native_ct_op",
                    OpenAdLoadCallback(this, closeBtn)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports dismiss for exits other than the close control, such as a back press, and clears
        // the static reference.
        adListener?.onAdDismiss()
        adListener = null
    }
}
