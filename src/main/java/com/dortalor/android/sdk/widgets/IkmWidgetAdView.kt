package com.dortalor.android.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.coroutineScope
import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.widget.ShowWidgetAdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A banner or native ad slot in a layout. A load shows the shimmer layout, runs the SDK's waterfall over the
 * format's remote config (sdk_data_banner / sdk_data_native) and then shows the ad (a native ad in the caller's
 * IkmWidgetAdLayout) or, when nothing fills, clears the slot and tells the listener onAdShowFail.
 */
class IkmWidgetAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : IKWidgetAdViewCore(context, attrs, defStyleAttr) {

    /** Whether a shimmer layout stands in the slot while an ad loads. */
    var enableShimmer = true

    private var scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private var loadJob: Job? = null
    private var loadedAd: Any? = null

    /** Ties this slot to [lifecycle]: its loads run in the lifecycle's scope and the ad is released on destroy. */
    fun attachLifecycle(lifecycle: Lifecycle) {
        scope = lifecycle.coroutineScope
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) destroyAd()
        })
    }

    /** The ad of [screen]'s widget config (its format: banner, inline, collapsible, native…), through loadAdCore. */
    fun loadAd(screen: String, listener: IKShowWidgetAdListener?) {
        screenName = screen
        showWidgetAdListener = listener
        if (!PremiumChecker.canShowAds()) {
            listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        scope.launch { loadAdCoreCoroutine(this@IkmWidgetAdView, ShowWidgetAdListener(this@IkmWidgetAdView, screen), screen) }
    }

    /** A native ad for [screen], shown in [adLayout], with [shimmerLayoutRes] up while it loads. */
    fun loadAd(shimmerLayoutRes: Int, adLayout: IkmWidgetAdLayout, screen: String, listener: IKShowWidgetAdListener?) {
        load(IKAdFormat.NATIVE, screen, shimmerLayoutRes, adLayout, listener)
    }

    /** A full-screen native ad for [screen], shown in [adLayout] (the app-open screen's layout). */
    fun loadAdFS(adLayout: IkmWALF, screen: String, listener: IKShowWidgetAdListener?) {
        load(IKAdFormat.NATIVE_FULL, screen, 0, adLayout, listener)
    }

    /** Loads the last screen's ad again, by the screen's widget detail in the remote config (ReCallLoadAdCoreAction). */
    fun reCallLoadAd(listener: IKShowWidgetAdListener?) {
        if (listener != null) showWidgetAdListener = listener
        scope.launch { ReCallLoadAdCoreAction(this@IkmWidgetAdView)() }
    }

    private fun load(format: IKAdFormat, screen: String, shimmerRes: Int, adLayout: IkmWidgetAdLayout?, listener: IKShowWidgetAdListener?) {
        screenName = screen
        if (adLayout != null) mAdLayout = adLayout
        if (!PremiumChecker.canShowAds()) {
            clearSlot()
            listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        if (isAdLoading) {
            listener?.onAdShowFail(IKAdError(IKSdkErrorCode.CURRENT_AD_LOADING))
            return
        }
        isAdLoading = true
        if (enableShimmer && shimmerRes != 0) {
            removeAllViews()
            addView(LayoutInflater.from(context).inflate(shimmerRes, this, false))
        }
        loadJob?.cancel()
        loadJob = scope.launch {
            val result = loadFromWaterfall(format)
            isAdLoading = false
            val ad = result.ad?.loadedAd
            if (ad == null) {
                clearSlot()
                listener?.onAdShowFail(result.error ?: IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
                return@launch
            }
            releaseAd()
            loadedAd = ad
            removeAllViews()
            when (ad) {
                is AdView -> addView(ad)
                is NativeAd -> adLayout?.let { layout ->
                    layout.mediaView?.setupMediaView(AdNetwork.fromValue(result.ad.adNetwork) ?: AdNetwork.AD_MOB)
                    (layout.parent as? android.view.ViewGroup)?.removeView(layout)
                    addView(layout)
                }
            }
            isAdLoaded = true
            visibility = View.VISIBLE
            listener?.onAdShowed()
        }
    }

    private fun clearSlot() {
        isAdLoading = false
        removeAllViews()
    }

    private fun releaseAd() {
        when (val ad = loadedAd) {
            is AdView -> ad.destroy()
            is NativeAd -> ad.destroy()
        }
        loadedAd = null
    }

    fun destroyAd() {
        loadJob?.cancel()
        releaseAd()
        isAdLoaded = false
        isAdLoading = false
        removeAllViews()
    }
}
