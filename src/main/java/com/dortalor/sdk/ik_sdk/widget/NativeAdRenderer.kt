/*
 * Builds an AppLovin MaxNativeAdView around an IkmWidgetAdLayout and renders the holder's loaded
 * ad into it. createNativeAdView first makes sure a Button can serve as the call-to-action, then
 * detaches the layout from any parent and builds a binder from the layout's view ids. When the ad
 * has no icon, it can bind a media-mix view instead of the icon. Finally it creates the view with
 * the application context and passes it to the holder's loader to render.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import java.lang.ref.WeakReference

/**
 * Handles building MaxNativeAdView from loaded AppLovin NativeAdHolder.
 * Contains all view binding logic, CTA button management, and text watcher.
 */
internal object NativeAdRenderer {

    fun createNativeAdView(
        context: Context?,
        adHolder: NativeAdHolder?,
        adLayout: IkmWidgetAdLayout?,
    ): MaxNativeAdView? {
        // Any null input returns null before any view is touched.
        if (context == null || adLayout == null || adHolder == null) return null
        val weakContext = WeakReference(context.applicationContext)
        val ctx = weakContext.get() ?: return null

        // The binder needs a button id, so a non-Button CTA view gets a hidden proxy Button
        // instead.
        val isCallToActionViewClickable = adLayout.callToActionView is Button
        val callToActionView: View? = if (isCallToActionViewClickable) {
            adLayout.callToActionView
        } else {
            Button(context).apply {
                id = R.id.applovinBtnCallAction
                // A click on the layout's own CTA view is forwarded to the proxy through
                // performClick, so the click handling set on the bound button runs.
                adLayout.callToActionView?.setOnClickListener {
                    performButtonClick(this@apply, it)
                }
                addTextChangedListener(LayoutTextWatcher(adLayout))
                visibility = View.INVISIBLE
                // The proxy is INVISIBLE at 1x1 inside adLayout, so the binder can find it by id
                // there without it being seen.
                adLayout.addView(this, ViewGroup.LayoutParams(1, 1))
            }
        }

        // The layout is detached first because an Android view that already has a parent cannot be
        // added to another one; any error here is ignored.
        try {
            val parent = adLayout.parent
            if (parent != null) {
                (parent as? ViewGroup)?.removeView(adLayout)
            }
        } catch (e: Throwable) {
            // Ignore - best effort view detach
        }

        // A missing view binds as id 0; this is a var because the media-mix branch may replace it.
        var adBinder = MaxNativeAdViewBinder.Builder(adLayout)
            .setTitleTextViewId(adLayout.titleView?.id ?: 0)
            .setBodyTextViewId(adLayout.bodyView?.id ?: 0)
            .setIconImageViewId(adLayout.iconView?.id ?: 0)
            .setMediaContentViewGroupId(adLayout.mediaView?.id ?: 0)
            .setCallToActionButtonId(callToActionView?.id ?: 0)
            .build()

        // Hide media-mix fallback views by default
        adLayout.mediaMixView?.visibility = View.GONE
        adLayout.mediaMixViewVideo?.visibility = View.GONE

        // Bind the media-mix view instead of the icon when the layout allows it and the ad has no icon
        if (adLayout.isMediaMixEnabled) {
            // Media-mix applies only when the ad's native icon is null; the video view is
            // preferred over the image view.
            val isMediaMix = adHolder.adData.nativeAd?.icon == null
            if (isMediaMix) {
                adLayout.iconView?.visibility = View.GONE
                val mediaMixViewForAds =
                    adLayout.mediaMixViewVideo ?: adLayout.mediaMixView
                mediaMixViewForAds?.visibility = View.VISIBLE
                adBinder = MaxNativeAdViewBinder.Builder(adLayout)
                    .setTitleTextViewId(adLayout.titleView?.id ?: 0)
                    .setBodyTextViewId(adLayout.bodyView?.id ?: 0)
                    .setIconImageViewId(adLayout.iconView?.id ?: 0)
                    .setMediaContentViewGroupId(mediaMixViewForAds?.id ?: 0)
                    .setCallToActionButtonId(callToActionView?.id ?: 0)
                    .build()
            }
        }

        val maxNativeAdView = MaxNativeAdView(adBinder, ctx)
        adHolder.loader.render(maxNativeAdView, adHolder.adData)
        return maxNativeAdView
    }

    private fun performButtonClick(button: Button, clickedView: View) {
        button.performClick()
    }
}
