package com.dortalor.android.sdk.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dortalor.android.sdk.R
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.pub.IKNativeTemplate
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.adevents.AdEventTracker
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.widget.AdShowCallback
import com.dortalor.sdk.ik_sdk.widget.LoadedAdDestroyer
import com.dortalor.sdk.ik_sdk.widget.NativeWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerCollapseWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerInlineWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.BannerWidgetAdController
import com.dortalor.sdk.ik_sdk.widget.DeferredShowCallback
import com.dortalor.sdk.ik_sdk.widget.WidgetLoadListener
import com.dortalor.sdk.ik_sdk.ads3.BannerCollapseBannerController
import com.dortalor.sdk.ik_sdk.ads3.CollapseNativeAdController
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * The widget ad slot the widget fragments work on: the shimmer while loading, the shown ad (ccAdView), the
 * listener that hears the outcome, and reloads. Loading goes through AdLoaderHub's waterfall, as IkmWidgetAdView's.
 */
open class IKWidgetAdViewCore @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var screenName: String = ""
    var adFormat: IKAdFormat = IKAdFormat.BANNER
    var showWidgetAdListener: IKShowWidgetAdListener? = null
    /** The ad shown in this slot. */
    var ccAdView: IKSdkBaseLoadedAd<*>? = null
    /** The view the shimmer and the ad are drawn in. */
    var adContainer: FrameLayout? = this
    /** The loading layout set in the layout file (ikwad_preview_layout); -1 when none. */
    var mLoadingAdLayout: Int = -1
    /** How many times the screen's collapsible banner may collapse (its widget detail's collapseCount). */
    var collapseCount: Int = 0
    /** Reports the slot's show events under its format (the widget listeners report through it). */
    val adEventTracker: AdEventTracker = object : AdEventTracker(IKAdFormat.BANNER.value) {}
    /** The uuid of the load in progress; events name it while no ad is shown. */
    var fallbackUuid: String? = null
    /** The host's layout a native ad shows in (set by the native loads; tempAdLayout stands in when it is unset). */
    var mAdLayout: IkmWidgetAdLayout? = null
    var tempAdLayout: IkmWidgetAdLayout? = null
    /** The native template the last native show asked for. */
    var nativeTemplate: IKNativeTemplate = IKNativeTemplate.NORMAL_LAYOUT
    var isAdLoaded = false
    /** While set, a failed show leaves an ad already shown counted as shown (the slot's listeners read it). */
    var keepShowing = false
    var isAdLoading = false
    /** Set when a failed show of an inline or collapsible banner starts a fresh load of the slot. */
    var needsReload = false
    private val autoReloadJob = Ref.ObjectRef<Job?>()

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.IKWidgetAdViewCore)
            mLoadingAdLayout = a.getResourceId(R.styleable.IKWidgetAdViewCore_ikwad_preview_layout, -1)
            a.recycle()
        }
    }

    fun logDebug(tag: String, message: () -> String) {
        Log.d("IKWidgetAdViewCore", "$tag: ${message()}")
    }

    fun logEvent(tag: String, message: () -> String) {
        Log.i("IKWidgetAdViewCore", "$screenName $tag: ${message()}")
    }

    fun showShimmer(format: IKAdFormat) {
        uiScope.launch { ShowShimmerAction(this@IKWidgetAdViewCore, format)() }
    }

    fun hideShimmer() {
        uiScope.launch { hideShimmerBlock(this@IKWidgetAdViewCore) }
    }

    /** Releases the ad shown before and keeps [ad] as the shown one. */
    suspend fun setCcAdView(ad: IKSdkBaseLoadedAd<*>) {
        SetCcAdViewAction(this, ad)()
    }

    fun releaseAd(ad: IKSdkBaseLoadedAd<*>?) {
        LoadedAdDestroyer(ad, null, this).destroy(uiScope)
    }

    /** Loads an ad of [format] for [screen]; [listener] hears whether it showed. */
    fun loadAd(format: IKAdFormat, screen: String, listener: IKShowWidgetAdListener?) {
        adFormat = format
        adEventTracker.adFormat = format.value
        screenName = screen
        showWidgetAdListener = listener
        uiScope.launch { reloadAd(0L) }
    }

    /** After [delayMillis], loads the slot's format again through the SDK's waterfall. */
    suspend fun reloadAd(delayMillis: Long) {
        delay(delayMillis)
        if (!PremiumChecker.canShowAds()) {
            ReCallSdkShowFail(this, IKAdError(IKSdkErrorCode.USER_PREMIUM))()
            return
        }
        showShimmer(adFormat)
        fallbackUuid = UUID.randomUUID().toString()
        val result = loadFromWaterfall(adFormat)
        val ad = result.ad
        val listener = showWidgetAdListener
        if (ad == null) {
            hideShimmer()
            ReCallSdkShowFail(this, result.error ?: IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))()
        } else if (listener != null) {
            AdShowCallback(this, screenName, listener).onAdReady(ad, screenName, ad.adNetwork ?: "")
        } else {
            hideShimmer()
            setCcAdView(ad)
        }
    }

    /** Runs the SDK's waterfall over [format]'s remote config (sdk_data_banner / sdk_data_native / full-screen native). */
    protected suspend fun loadFromWaterfall(format: IKAdFormat): AdLoaderHub.WaterfallResult {
        RemoteConfigManager.storeJob?.join()
        val config = when (format) {
            IKAdFormat.NATIVE, IKAdFormat.NATIVE_BANNER -> AdConfigRepository.getNativeConfig()
            IKAdFormat.BANNER_INLINE, IKAdFormat.MREC -> AdConfigRepository.getBannerInlineConfig()
            IKAdFormat.NATIVE_FULL -> AdConfigRepository.getNativeFullScreenConfig()
            else -> AdConfigRepository.getBannerConfig()
        }
        return AdLoaderHub.loadWidget(context.applicationContext, format, config)
    }

    /**
     * Loads [format] through the SDK's waterfall and shows what fills in the slot ([adView], else the network's own
     * view); [listener] hears the show, or the fail when nothing fills. The widget controllers show through it.
     */
    suspend fun loadAndShow(format: IKAdFormat, listener: SdkShowAdListener, adView: View?) {
        val result = loadFromWaterfall(format)
        val ad = result.ad
        if (ad == null) {
            listener.onAdShowFail(result.error ?: IKAdError(IKSdkErrorCode.NO_AD_FROM_SERVER))
            return
        }
        showAd(ad, format, { listener.onAdShowed(ad) }, { listener.onAdShowFail(it) }, adView)
    }

    /** A shown ad is loaded again after the screen's widget detail's reloadTime (seconds), once the slot is attached. */
    fun autoReload(widgetDetail: IKSdkProdWidgetDetailDto) {
        val seconds = widgetDetail.reloadTime ?: 0L
        if (seconds <= 0L) return
        if (isAttachedToWindow) {
            restartAutoReload(autoReloadJob, this, seconds * 1000L)
        } else {
            addOnAttachStateChangeListener(AutoReloadAttachListener(this, autoReloadJob, this, seconds * 1000L))
        }
    }

    /** The native (normal template) show of loadAdCore: the shimmer, then the native controller in the host's layout. */
    fun showNativeNormal(screenId: String, sdkAdListener: IKShowWidgetAdListener, prodWidget: IKSdkProdWidgetDetailDto) {
        showShimmer(IKAdFormat.NATIVE)
        AnalyticsLogger.trackAdEvent("native", "pre_show", screenId)
        nativeTemplate = IKNativeTemplate.NORMAL_LAYOUT
        val adLayout = mAdLayout ?: tempAdLayout
        if (adLayout == null) {
            val error = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL)
            AnalyticsLogger.trackAdEvent("native", "show_failed", screenId, "error_code" to error.code.toString(), "message" to error.message)
            hideShimmer()
            sdkAdListener.onAdShowFail(error)
            return
        }
        mAdLayout = adLayout
        NativeWidgetAdController.showAd(screenId, this, adLayout, prodWidget, WidgetShowAdListener(this, screenId, sdkAdListener, prodWidget))
    }

    /*
     * The per-format shows of loadAdCoreB1 (BannerShowLoader, the backup screen's show after an inline or collapsible
     * banner failed): each goes to its widget controller; a failure goes to [listener] and starts no further backup.
     */
    fun showBanner(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto) {
        BannerWidgetAdController.showAd(screen, this, detail, WidgetShowAdListener(this, detail, listener, screen, 0))
    }

    /** [retry] true lets a failed show start loadAdCoreB1 again (the inline listener's own rule). */
    fun showInline(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto, retry: Boolean) {
        BannerInlineWidgetAdController.showAd(screen, this, detail, WidgetShowAdListener(this, detail, listener, screen, if (retry) 1 else 0))
    }

    fun showBannerCollapse(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto) {
        BannerCollapseWidgetAdController.showAd(screen, this, detail, CollapseBannerShowAdListener(this, listener, screen, 1))
    }

    fun showNativeBanner(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto) {
        showShimmer(IKAdFormat.NATIVE_BANNER)
        nativeTemplate = IKNativeTemplate.BANNER_LAYOUT
        val adLayout = mAdLayout ?: tempAdLayout
        if (adLayout == null) {
            hideShimmer()
            listener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL))
            return
        }
        mAdLayout = adLayout
        NativeWidgetAdController.showAd(screen, this, adLayout, detail, WidgetShowAdListener(this, detail, listener, screen, 2))
    }

    /** The collapsible banner's banner part alone; [listener] hears NOT_VALID_ADS_TO_SHOW when none showed. */
    fun showBannerCollapseC1(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto) {
        val shown = CompletableDeferred<IKSdkBaseLoadedAd<*>?>()
        BannerCollapseBannerController.showAdsCollapse(screen, detail, DeferredShowCallback(this, shown, screen, listener, detail))
        uiScope.launch {
            if (shown.await() == null) listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
        }
    }

    /** The collapsible banner's native part alone; [listener] hears NOT_VALID_ADS_TO_SHOW when none showed. */
    fun showBannerCollapseC2(screen: String, listener: IKShowWidgetAdListener, detail: IKSdkProdWidgetDetailDto) {
        val shown = CompletableDeferred<Any?>()
        CollapseNativeAdController.showAds(screen, detail, WidgetLoadListener(this, detail, shown, screen, listener), loadOnly = true, isReloading = true)
        uiScope.launch {
            if (shown.await() == null) listener.onAdShowFail(IKAdError(IKSdkErrorCode.NOT_VALID_ADS_TO_SHOW))
        }
    }

    /** Reloads the slot after [intervalMillis]. */
    suspend fun checkReload(intervalMillis: Long) {
        reloadAd(intervalMillis)
    }

    /** Clears the loading shimmer before a loaded ad goes into the slot. */
    fun prepareShow() {
        hideShimmer()
    }

    /** Keeps the screen's widget detail settings (its collapse count) for this slot. */
    fun applyWidgetDetail(detail: IKSdkProdWidgetDetailDto) {
        collapseCount = detail.collapseCount ?: collapseCount
    }

    /** Logs a show event of the slot's format for [screen]. */
    fun trackEvent(action: String, screen: String, vararg params: Pair<String, String?>) {
        AnalyticsLogger.trackAdEvent(adFormat.value, action, screen, *params)
    }

    /**
     * Puts [adData]'s view ([adView], else the network's own view) into the slot and keeps [adData] as the shown
     * one; [onShowFailed] hears VIEW_GROUP_NULL when there is no view to show.
     */
    fun showAd(
        adData: IKSdkBaseLoadedAd<*>,
        format: IKAdFormat,
        onShown: () -> Unit,
        onShowFailed: (IKAdError) -> Unit,
        adView: View?,
    ) {
        uiScope.launch {
            val view = adView ?: adData.loadedAd as? View
            val container = adContainer
            if (view == null || container == null) {
                onShowFailed(IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL))
                return@launch
            }
            adFormat = format
            adEventTracker.adFormat = format.value
            container.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view)
            setCcAdView(adData)
            onShown()
        }
    }
}
