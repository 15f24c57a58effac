/*
 * Wraps a widget ad layout in an AppLovin MaxNativeAdView and renders a loaded native ad into it,
 * for three layout shapes. Each builder first picks the layout's call-to-action view, or adds a
 * hidden button that clicks are relayed to. It then detaches the layout from any parent and binds
 * title, body, icon, media and call-to-action ids. Finally the holder's loader renders the ad. The
 * object keeps no state, and every call works only on the views passed in.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.widgets.IkmWALF
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.sdk.ik_sdk.ads.NativeAdHolder
import java.lang.ref.WeakReference

/**
 * Tạo MaxNativeAdView từ IkmWidgetAdLayout hoặc IkmWALF. Dùng chung cho buildNativeAdView, buildSquareAdView, buildPor2AdView.
 */
object NativeAdViewFactory {

    /**
     * Each helper calls performClick on the button; each builder uses its own helper.
     */
    private fun clickButtonOne(btn: Button, view: View) = btn.performClick()
    private fun clickButtonTwo(btn: Button, view: View) = btn.performClick()
    private fun clickButtonThree(btn: Button, view: View) = btn.performClick()

    fun buildNativeAdView(
        context: Context?,
        nativeAd: NativeAdHolder?,
        adLayout: IkmWidgetAdLayout?
    ): MaxNativeAdView? {
        // Any null input returns null before any view is touched.
        if (context == null || adLayout == null || nativeAd == null) return null
        // The view is built on the application context; the method returns null if that cannot be
        // obtained.
        val safeContext = WeakReference(context.applicationContext).get() ?: return null
        val btnCall: Button
        // A Button call-to-action is bound directly; its own id goes to the binder.
        if (adLayout.callToActionView is Button) {
            btnCall = adLayout.callToActionView as Button
        } else {
            // Hidden 1x1 button that stands in for a non-Button call-to-action view
            btnCall = Button(context)
            // This id lets the binder find the added button inside adLayout through
            // setCallToActionButtonId.
            btnCall.id = R.id.applovinBtnCallAction
            // Taps on the visible call-to-action view are turned into clicks on the hidden button,
            // the view registered as the call-to-action.
            adLayout.callToActionView?.setOnClickListener {
                clickButtonOne(btnCall, it)
            }
            // Text changes on the hidden button, such as a label set during rendering, are
            // observed by a LayoutTextWatcher built on adLayout.
            btnCall.addTextChangedListener(LayoutTextWatcher(adLayout))
            btnCall.visibility = View.INVISIBLE
            adLayout.addView(btnCall, ViewGroup.LayoutParams(1, 1))
        }
        // Detaches adLayout from its current parent so MaxNativeAdView can take it as content,
        // since an Android view may have only one parent; any exception here is swallowed.
        try {
            val parent = adLayout.parent
            parent?.let {
                val viewGroup: ViewGroup? = if (parent is ViewGroup) parent else null
                viewGroup?.let { it.removeView(adLayout) }
            }
        } catch (e: Throwable) { }
        // A missing title, body, icon or media view passes id 0 to the binder.
        val maxNativeAdView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(adLayout)
                .setTitleTextViewId(adLayout.titleView?.id ?: 0)
                .setBodyTextViewId(adLayout.bodyView?.id ?: 0)
                .setIconImageViewId(adLayout.iconView?.id ?: 0)
                .setMediaContentViewGroupId(adLayout.mediaView?.id ?: 0)
                .setCallToActionButtonId(btnCall.id)
                .build(),
            safeContext
        )
        // The bound view and the holder's ad data go to the holder's loader for rendering, after
        // all views are wired.
        nativeAd.loader.render(maxNativeAdView, nativeAd.adData)
        return maxNativeAdView
    }

    /**
     * Same steps as buildNativeAdView, but it takes non-null arguments and uses IkmWALF's square
     * views, SquareLayoutTextWatcher and clickButtonTwo.
     */
    fun buildSquareAdView(
        context: Context,
        nativeAd: NativeAdHolder,
        adLayout: IkmWALF
    ): MaxNativeAdView? {
        val safeContext = WeakReference(context.applicationContext).get() ?: return null
        val btnCall: Button
        if (adLayout.callToActionViewSquare is Button) {
            btnCall = adLayout.callToActionViewSquare as Button
        } else {
            btnCall = Button(context)
            btnCall.id = R.id.applovinBtnCallAction
            adLayout.callToActionViewSquare?.setOnClickListener {
                clickButtonTwo(btnCall, it)
            }
            btnCall.addTextChangedListener(SquareLayoutTextWatcher(adLayout))
            btnCall.visibility = View.INVISIBLE
            adLayout.addView(btnCall, ViewGroup.LayoutParams(1, 1))
        }
        try {
            val parent = adLayout.parent
            parent?.let {
                val viewGroup: ViewGroup? = if (parent is ViewGroup) parent else null
                viewGroup?.let { it.removeView(adLayout) }
            }
        } catch (e: Throwable) { }
        val maxNativeAdView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(adLayout)
                .setTitleTextViewId(adLayout.titleViewSquare?.id ?: 0)
                .setBodyTextViewId(adLayout.bodyViewSquare?.id ?: 0)
                .setIconImageViewId(adLayout.iconViewSquare?.id ?: 0)
                .setMediaContentViewGroupId(adLayout.mediaViewSquare?.id ?: 0)
                .setCallToActionButtonId(btnCall.id)
                .build(),
            safeContext
        )
        nativeAd.loader.render(maxNativeAdView, nativeAd.adData)
        return maxNativeAdView
    }

    /**
     * Same steps for IkmWALF's Por2 views, using Por2LayoutTextWatcher and clickButtonThree.
     */
    fun buildPor2AdView(
        context: Context,
        nativeAd: NativeAdHolder,
        adLayout: IkmWALF
    ): MaxNativeAdView? {
        val safeContext = WeakReference(context.applicationContext).get() ?: return null
        val btnCall: Button
        if (adLayout.callToActionViewPor2 is Button) {
            btnCall = adLayout.callToActionViewPor2 as Button
        } else {
            btnCall = Button(context)
            btnCall.id = R.id.applovinBtnCallAction
            adLayout.callToActionViewPor2?.setOnClickListener {
                clickButtonThree(btnCall, it)
            }
            btnCall.addTextChangedListener(Por2LayoutTextWatcher(adLayout))
            btnCall.visibility = View.INVISIBLE
            adLayout.addView(btnCall, ViewGroup.LayoutParams(1, 1))
        }
        try {
            val parent = adLayout.parent
            parent?.let {
                val viewGroup: ViewGroup? = if (parent is ViewGroup) parent else null
                viewGroup?.let { it.removeView(adLayout) }
            }
        } catch (e: Throwable) { }
        // customAnimateView2 is made visible before binding, so it shows whenever the Por2 layout
        // is rendered.
        adLayout.customAnimateView2?.visibility = View.VISIBLE
        val maxNativeAdView = MaxNativeAdView(
            MaxNativeAdViewBinder.Builder(adLayout)
                .setTitleTextViewId(adLayout.titleViewPor2?.id ?: 0)
                .setBodyTextViewId(adLayout.bodyViewPor2?.id ?: 0)
                .setIconImageViewId(adLayout.iconViewPor2?.id ?: 0)
                .setMediaContentViewGroupId(adLayout.mediaViewPor?.id ?: 0)
                .setCallToActionButtonId(btnCall.id)
                .build(),
            safeContext
        )
        nativeAd.loader.render(maxNativeAdView, nativeAd.adData)
        return maxNativeAdView
    }
}
