package com.sysafen.pdf.nomanland.reader.extension

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

/** Loads the native ad for screenName into this view; a failed show reports the view to onAdsLoadFail. */
fun IkmWidgetAdView.loadAdCustomLayoutNativeMedium(
    activity: Activity?,
    screenName: String,
    onAdsLoadFail: (IkmWidgetAdView) -> Unit,
    onAdsLoaded: (IkmWidgetAdView) -> Unit = {}
) {
    (activity as? LifecycleOwner)?.let { attachLifecycle(it.lifecycle) }
    loadAd(screenName, AdsLoadDefaultListener(onAdsLoadFail, this, onAdsLoaded))
}
