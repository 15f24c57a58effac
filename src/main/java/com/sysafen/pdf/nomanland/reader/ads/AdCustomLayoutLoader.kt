/*
 * Wraps the ad SDK's widget views and interstitial class behind a few host functions. Both widget
 * loaders first tie the view to a Lifecycle, then start the load with a listener built by
 * widgetListener. That listener turns the SDK's shown, failed and clicked events into the caller's
 * lambdas. The two flags are shared state for other code to read and set; nothing here changes
 * them. The extension functions at the end let a view call the loaders on itself.
 */
package com.sysafen.pdf.nomanland.reader.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdLayout
import com.dortalor.android.sdk.widgets.IkmWidgetAdView

/**
 * The host's ad placements on top of the SDK widgets: banners (loadAdDefault), native ads in a
 * custom layout (loadAdCustomLayout) and interstitials (showInterAd). The two flags tell the
 * screens whether a full-screen ad is up and whether the app came back from an app-open ad.
 */
object AdCustomLayoutLoader {
    var isAdsProcessShowing = false
    var isResumeFromOpenAds = false

    fun loadAdDefault(
        adView: IkmWidgetAdView,
        lifecycle: Lifecycle,
        screenName: String,
        onLoadFailed: () -> Unit = {},
        onAdDisplayed: () -> Unit = {},
        onAdClick: (Int) -> Any? = {}
    ) {
        adView.attachLifecycle(lifecycle)
        adView.loadAd(screenName, widgetListener(onLoadFailed, onAdDisplayed, onAdClick))
    }

    fun loadAdCustomLayout(
        container: IkmWidgetAdView,
        lifecycle: Lifecycle?,
        screenName: String = "",
        adLayout: IkmWidgetAdLayout,
        shimmerLayoutResId: Int,
        onLoadFailed: () -> Unit = {},
        onAdDisplayed: () -> Unit = {}
    ) {
        // A null lifecycle skips the attach step, and the load still starts.
        lifecycle?.let { container.attachLifecycle(it) }
        container.loadAd(shimmerLayoutResId, adLayout, screenName, widgetListener(onLoadFailed, onAdDisplayed))
    }

    fun showInterAd(activity: AppCompatActivity, screenName: String, listener: IKShowAdListener?, loadingListener: IKLoadingsAdListener?) {
        // Builds a new interstitial object on each call, so nothing is kept between calls.
        IKInterstitialAd().showAd(activity, screenName, listener, loadingListener)
    }

    /**
     * onAdClick defaults to a no-op, so the custom-layout path ignores clicks.
     */
    private fun widgetListener(onLoadFailed: () -> Unit, onAdDisplayed: () -> Unit, onAdClick: (Int) -> Any? = {}) =
        object : IKShowWidgetAdListener {
            override fun onAdShowed() {
                onAdDisplayed()
            }

            override fun onAdShowFail(error: IKAdError) {
                // A show failure is passed on as onLoadFailed, and the error itself is dropped.
                onLoadFailed()
            }

            override fun onAdClick() {
                // The SDK's click carries no value, so 0 is always passed.
                onAdClick(0)
            }
        }
}

/**
 * No click handler is passed, so clicks go to the default no-op.
 */
fun IkmWidgetAdView.loadAdDefault(
    lifecycle: Lifecycle,
    screenName: String,
    onLoadFailed: () -> Unit = {},
    onAdDisplayed: () -> Unit = {}
) = AdCustomLayoutLoader.loadAdDefault(this, lifecycle, screenName, onLoadFailed, onAdDisplayed)

/**
 * screenName keeps its default empty string, and no callbacks are passed.
 */
fun IkmWidgetAdView.loadAdCustomLayout(lifecycle: Lifecycle, adLayout: IkmWidgetAdLayout, shimmerLayoutResId: Int) =
    AdCustomLayoutLoader.loadAdCustomLayout(this, lifecycle, adLayout = adLayout, shimmerLayoutResId = shimmerLayoutResId)
