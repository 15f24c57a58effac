/*
 * Shows one ad for a named screen inside a FrameLayout. The ad can be a banner, a native ad or a
 * native banner, and the format comes from the banner config that SDKBaseController looks up for
 * that screen. loadAd checks the view and the SDK, clears the view, inflates a control layout,
 * records a PRE_SHOW tracking event and passes the control to the matching ads controller.
 * Outcomes reach the caller through a wrapping listener that also updates the loading flags. The
 * loaded result goes into ccAdView so destroyAd can release it. reCallLoadAd reuses the screen,
 * container and custom layout stored by the last loadAd, so loadAd must run first.
 */
package com.meltato.android.sdk.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.meltato.android.sdk.R
import com.meltato.android.sdk.SDKBaseApplication
import com.meltato.android.sdk.SDKBaseController
import com.meltato.android.sdk.listener.CustomSDKAdsListenerAdapter
import com.meltato.android.sdk.model.dto.ActionAdsName
import com.meltato.android.sdk.model.dto.ActionWithAds
import com.meltato.android.sdk.model.dto.AdsLayoutType
import com.meltato.android.sdk.model.dto.AdsType
import com.meltato.android.sdk.model.dto.BaseLoadedAdsDto
import com.meltato.android.sdk.model.dto.StatusAdsResult
import com.meltato.android.sdk.tracking.SDKTrackingController
import com.meltato.android.sdk.utils.IkmSdkUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.sdk_bmik.BannerAdsListener
import com.google.sdk_bmik.LoadedAdListener
import com.google.sdk_bmik.SdkLogger
import com.dravetec.pdf.editor.BannerShimmerCallback
import java.lang.ref.WeakReference

/**
 * Turns off the lint check about the custom view's styleable, which this view reads in
 * applyAttributes.
 */
@SuppressLint("CustomViewStyleable")
open class IkmWidgetAdView : FrameLayout {
    /**
     * Set to true after a load reports success and back to false when a new load starts. A failed
     * load during a reload leaves it unchanged.
     */
    private var adLoaded = false
    /**
     * True from reCallLoadAd until the next loadAd resets it. loadAd's failure handler reads it
     * when the callback runs, not when the load started.
     */
    private var reloading = false
    /**
     * True from the start of a load until its success or failure callback. It stays true if no
     * callback ever arrives.
     */
    private var loading = false
    /**
     * Controls whether loadAd shows the loading placeholder. For banners it only toggles the
     * loading view, because showBannerAds is always called with isHasShimmer = true.
     */
    open var enableShimmer: Boolean = true
    /**
     * Holds the loaded result that the controllers hand back from their show calls, and destroyAd
     * destroys its loadedAd. Because the setter ignores empty results, a later empty result keeps
     * the previous one here.
     */
    private var ccAdView: BaseLoadedAdsDto<*>? = null
        set(value) {
            // Only keep a result that actually holds a loaded ad
            if (value?.loadedAd == null) {
                return
            }
            field = value
        }


    /**
     * A public slot the host can fill. destroyAd also destroys it when it holds a NativeAd.
     */
    var currentAdViewItem: Any? = null


    /**
     * Set only by the custom-layout loadAd overload. When it is non-null, both loadAd and
     * reCallLoadAd show native ads through showCustomNativeAds.
     */
    private var customAdLayout: IkmWidgetAdLayout? = null
    /**
     * The control layout that the last loadAd inflated and added. reCallLoadAd shows its ads into
     * this same container instead of inflating a new one.
     */
    private var adContainer: ViewGroup? = null
    /**
     * Container layout for native ads. The custom overload switches it to the custom container,
     * and that choice lasts for every later load on this view.
     */
    private var nativeAdLayoutRes: Int = R.layout.layout_native_ad_contain
    /**
     * Layout placed in the native shimmer container. A value of 0 hides the container even when
     * enableShimmer is true.
     */
    @LayoutRes
    private var shimmerLayoutRes: Int = R.layout.shimmer_loading_native
    /**
     * Container layout used only for native banner ads.
     */
    private val customControlLayoutRes: Int = R.layout.layout_custom_native_control

    /**
     * Screen key used for the config lookup and the show calls. loadAd stores it and reCallLoadAd
     * reuses it.
     */
    private var screen: String = ""
    private var trackingScreen: String = ""
    /**
     * Stored by loadAd and passed again on reloads of default native ads. The custom native path
     * always uses NORMAL_LAYOUT instead.
     */
    private var layoutType = AdsLayoutType.NORMAL_LAYOUT
    /**
     * reCallLoadAd does its work only while this equals 1. It starts at 1, and loadAd sets it back
     * to 1.
     */
    private var loadStage = 1
    /**
     * Both constructors apply the XML attributes, so a preview layout shows when the view is
     * inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    /**
     * Passes a default style attribute of 0 to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(

        context, attrs, 0
    ) {
        applyAttributes(context, attrs)
    }

    // Inflates the preview layout given by the ikwad_preview_layout attribute
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {

        attrs?.let {
            // Only runs when inflated with attributes. A view built in code starts empty.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.IkmWidgetAdView)
            if (typedArray.hasValue(R.styleable.IkmWidgetAdView_ikwad_preview_layout)) {
                val localId =
                    typedArray.getResourceId(R.styleable.IkmWidgetAdView_ikwad_preview_layout, -1)
                // getResourceId returns the -1 default when the attribute is present but holds no
                // resource. In that case the banner control layout is inflated as the preview.
                if (localId != -1) {
                    LayoutInflater.from(context).inflate(localId, this, true)
                } else {
                    LayoutInflater.from(context)
                        .inflate(R.layout.layout_banner_control, this, true)
                }
            }
            // The TypedArray must be recycled after reading. This runs whether or not the
            // attribute was present.
            typedArray.recycle()
        }
    }

    /**
     * Destroys the stored result's ad and then the host's currentAdViewItem. Neither reference is
     * cleared here, so the same objects stay in the fields after the call.
     */
    fun destroyAd() {
        ccAdView?.loadedAd?.let { destroyNativeAd(it) }
        currentAdViewItem?.let { destroyNativeAd(it) }
    }

    // Destroys the native ad and any NativeAdView one or two levels below the first child
    private fun destroyNativeAd(it: Any) {
        // Anything that is not a NativeAd is ignored, including banner results stored in ccAdView.
        if (it is NativeAd) {
            // runCatching absorbs any exception thrown by destroy or by the view lookups, so
            // destroyAd never throws from here.
            runCatching {
                (it as? NativeAd)?.destroy()

                ((getChildAt(0) as? ViewGroup)?.getChildAt(0) as? NativeAdView)?.destroy()
                ((((getChildAt(0) as? ViewGroup)
                    ?.getChildAt(0) as? ViewGroup)
                    ?.getChildAt(0) as? NativeAdView))
                    ?.destroy()
            }
        }
    }

    /**
     * Loads with NORMAL_LAYOUT. reCallLoadAd also calls this overload with its own listener as the
     * adapter, so callbacks then pass through two listener layers before reaching the caller.
     */
    fun loadAd(
        screen: String,
        trackingScreen: String,
        adapter: CustomSDKAdsListenerAdapter?,
    ) {
        val context = SDKBaseApplication.context()
        loadAd(
            screen,
            trackingScreen,
            AdsLayoutType.NORMAL_LAYOUT,
            adapter
        )
    }

    /**
     * Runs one full load. It resets the state, checks three conditions, asks SDKBaseController for
     * the screen's config and then follows one format branch. Every exit path reports through
     * ikmAdListener, except a show call skipped because its controller is null.
     */
    fun loadAd(
        screen: String,
        trackingScreen: String,
        layoutType: AdsLayoutType,
        adapter: CustomSDKAdsListenerAdapter?,
    ) {
        val context = SDKBaseApplication.context()
        this.screen = screen
        this.trackingScreen = trackingScreen
        // Resets the state for a fresh load. With reloading set to false, a later failure also
        // clears adLoaded.
        loadStage = 1
        this.layoutType = layoutType
        adLoaded = false
        loading = true
        reloading = false

        // Wraps the caller's adapter so every outcome updates adLoaded and loading before or after
        // the caller sees it. The adapter may be null, and then only the flags change.
        val ikmAdListener = object : CustomSDKAdsListenerAdapter() {
            override fun onAdClick() {
                super.onAdClick()
                adapter?.onAdClick()
            }

            // If reCallLoadAd set reloading after this load began, a failure keeps adLoaded as
            // reCallLoadAd left it.
            override fun onAdsLoadFail() {
                super.onAdsLoadFail()
                if (!reloading) {
                    adLoaded = false
                }
                loading = false
                adapter?.onAdsLoadFail()
            }

            // The caller's adapter is notified before the flags are updated.
            override fun onAdsLoaded() {
                super.onAdsLoaded()
                adapter?.onAdsLoaded()
                adLoaded = true
                loading = false
            }
        }

        // The three checks fail right away, before any lookup and without clearing the view. For
        // example, if the view is GONE the adapter gets onAdsLoadFail, and any preview or earlier
        // ad stays in place.
        if (context == null) {
            SdkLogger.logInfo("IkmWidgetAdView handleShowBannerAdsType viewGroup not active")
            ikmAdListener.onAdsLoadFail()
            return
        }

        if (visibility == GONE) {
            SdkLogger.logInfo("IkmWidgetAdView handleShowBannerAdsType viewGroup not active")
            ikmAdListener.onAdsLoadFail()
            return
        }

        if (!IkmSdkUtils.checkHasLoadAds()) {
            SdkLogger.logInfo("IkmWidgetAdView can not show")
            ikmAdListener.onAdsLoadFail()
            return
        }

        // Shows the first enabled ad detail matching the ad type configured for the screen
        SDKBaseController.instance.getBannerAdsDto(screen) { bannerAdsDto ->
            if (bannerAdsDto == null) {
                SdkLogger.logInfo("IkmWidgetAdView handleShowBannerAdsType no itemAd")
                ikmAdListener.onAdsLoadFail()
            } else {
                // Runs only after a config was found, so a missing config leaves the current
                // content. Past this point even a failed branch leaves the view empty, or holding
                // only the newly inflated control.
                removeAllViews()

                try {
                    // Checks NATIVE_BANNER_AD first, then NATIVE_AD, and treats any other type as
                    // a banner. A type with no enabled detail of the same kind fails with no
                    // fallback. For example, type NATIVE_AD with only a BANNER_AD detail enabled
                    // reports a failure.
                    if (bannerAdsDto.bannerAdsType == AdsType.NATIVE_BANNER_AD.value) {
                        val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                            adsDetail.adsType == AdsType.NATIVE_BANNER_AD.value && adsDetail.enableAds
                        }
                        if (adsDetailItem == null) {
                            SdkLogger.logInfo("IkmWidgetAdView NATIVE_BANNER_AD screen disable")
                            ikmAdListener.onAdsLoadFail()
                            return@getBannerAdsDto
                        }
                        // Inflated with no parent and then added with addView. The root's XML
                        // layout params are therefore dropped, and it gets FrameLayout's default
                        // params.
                        val viewBannerControl = LayoutInflater.from(context).inflate(
                            customControlLayoutRes,
                            null,
                            false
                        ) as? ViewGroup?
                        if (viewBannerControl == null) {
                            SdkLogger.logInfo("IkmWidgetAdView NATIVE_BANNER_AD viewGroup null")
                            ikmAdListener.onAdsLoadFail()
                            return@getBannerAdsDto
                        }
                        adContainer = viewBannerControl
                        addView(viewBannerControl)

                        // The application context obtained above is what gets passed as the
                        // activity argument.
                        val activity = WeakReference(context).get()
                        if (activity == null) {
                            SdkLogger.logDebug("IkmWidgetAdView loadNativeBannerAds , context null")
                            ikmAdListener.onAdsLoadFail()
                        } else {
                            try {
                                // Tracked before the show is requested, so each PRE_SHOW counts an
                                // attempt, not an ad that was actually shown.
                                SDKTrackingController.trackingAllAds(
                                    ActionAdsName.NATIVE_BANNER,
                                    StatusAdsResult.PRE_SHOW,
                                    trackingScreen,
                                    ActionWithAds.SHOW_ADS,
                                    null
                                )
                                // Forwards all three events, clicks included, to the wrapping
                                // listener.
                                val callbackItem = object : CustomSDKAdsListenerAdapter() {
                                    override fun onAdClick() {
                                        ikmAdListener.onAdClick()
                                    }

                                    override fun onAdsLoadFail() {
                                        ikmAdListener.onAdsLoadFail()
                                    }

                                    override fun onAdsLoaded() {
                                        ikmAdListener.onAdsLoaded()
                                    }
                                }
                                SdkLogger.logDebug("IkmWidgetAdView loadNativeBannerAds ,start show")
                                // The controller fills viewBannerControl. If nativeAdsController
                                // is null the call is skipped, no callback arrives and loading
                                // stays true.
                                SDKBaseController.instance.nativeAdsController?.showNativeBannerAds(
                                    activity = activity,
                                    viewParent = viewBannerControl,
                                    screen = screen,
                                    adsDetailItem = adsDetailItem,
                                    adsTrackingScreen = trackingScreen,
                                    ikmAdListener = callbackItem,
                                    layoutType = layoutType,
                                    isCustomNativeBannerItem = true,
                                    ) {
                                    // The result passes through ccAdView's setter, so an empty
                                    // result is dropped.
                                    ccAdView = it as? BaseLoadedAdsDto<*>

                                }
                            } catch (e: Exception) {
                                ikmAdListener.onAdsLoadFail()
                                SdkLogger.logDebug("IkmWidgetAdView loadNativeBannerAds ," + e.stackTraceToString())

                            }
                        }


                        return@getBannerAdsDto
                    }
                    // Uses showCustomNativeAds when a custom layout was set through the custom
                    // overload, and showNativeAds otherwise.
                    if (bannerAdsDto.bannerAdsType == AdsType.NATIVE_AD.value) {
                        val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                            adsDetail.adsType == AdsType.NATIVE_AD.value && adsDetail.enableAds
                        }
                        if (adsDetailItem == null) {
                            SdkLogger.logInfo("IkmWidgetAdView NATIVE_AD screen disable")
                            ikmAdListener.onAdsLoadFail()
                            return@getBannerAdsDto
                        }
                        // nativeAdLayoutRes can be the custom container if the custom overload ran
                        // earlier. Both native sub-paths use whichever value is current.
                        val viewBannerControl = LayoutInflater.from(context).inflate(
                            nativeAdLayoutRes,
                            null,
                            false
                        ) as? ViewGroup?
                        if (viewBannerControl == null) {
                            SdkLogger.logInfo("IkmWidgetAdView NATIVE_AD viewGroup null")
                            ikmAdListener.onAdsLoadFail()
                            return@getBannerAdsDto
                        }
                        addView(viewBannerControl)
                        adContainer = viewBannerControl
                        // Copied to a local so the null check holds for the whole block.
                        val customLayout = customAdLayout
                        if (customLayout != null) {
                            val activity = WeakReference(context).get()
                            if (activity == null) {
                                SdkLogger.logDebug("IkmWidgetAdView loadNativeAdsCustom , context null")
                                ikmAdListener.onAdsLoadFail()
                            } else {
                                val shimmerContainer =
                                    viewBannerControl.findViewById<ViewGroup>(R.id.nativeAdShimmer_container)
                                // With enableShimmer true, the container is shown and refilled
                                // with a fresh inflation of shimmerLayoutRes. A value of 0 hides
                                // it again. For example, loading with customLoadingLayout 0 shows
                                // no placeholder.
                                if (enableShimmer) {
                                    shimmerContainer?.visibility = VISIBLE
                                    if (shimmerLayoutRes == 0) {
                                        shimmerContainer?.visibility = GONE
                                    } else {
                                        shimmerContainer?.removeAllViews()
                                        shimmerContainer?.addView(
                                            LayoutInflater.from(activity).inflate(
                                                shimmerLayoutRes,
                                                null,
                                                false
                                            )
                                        )
                                    }
                                } else {
                                    shimmerContainer?.visibility = GONE
                                }
                                try {
                                    SDKTrackingController.trackingAllAds(
                                        ActionAdsName.NATIVE,
                                        StatusAdsResult.PRE_SHOW,
                                        trackingScreen,
                                        ActionWithAds.SHOW_ADS,
                                        null
                                    )
                                    // This adapter forwards only load success and failure. Clicks
                                    // come through the result's listener set in the completion
                                    // block.
                                    val callbackItem = object : CustomSDKAdsListenerAdapter() {
                                        override fun onAdClick() {

                                        }

                                        override fun onAdsLoadFail() {
                                            ikmAdListener.onAdsLoadFail()
                                        }

                                        override fun onAdsLoaded() {
                                            ikmAdListener.onAdsLoaded()
                                        }
                                    }
                                    SdkLogger.logDebug("IkmWidgetAdView loadNativeAdsCustom ,start show")
                                    // Receives the shimmer container so the controller can manage
                                    // it during the load. The layout is fixed to NORMAL_LAYOUT
                                    // whatever layoutType was passed.
                                    SDKBaseController.instance.nativeAdsController?.showCustomNativeAds(
                                        activity = activity,
                                        viewParent = viewBannerControl,
                                        shimmerContainer = shimmerContainer,
                                        screen = screen,
                                        adsDetailItem = adsDetailItem,
                                        adsTrackingScreen = trackingScreen,
                                        ikmAdListener = callbackItem,
                                        layoutType = AdsLayoutType.NORMAL_LAYOUT,
                                        customLayout = customLayout,
                                        ) {
                                        // Clicks on the shown ad are reported through the loaded ad's listener
                                        val loadedAds = it as? BaseLoadedAdsDto<NativeAd>
                                        // onAdLoaded is left empty because load success already
                                        // arrives through callbackItem.
                                        loadedAds?.listener = object : LoadedAdListener<NativeAd> {
                                            override fun onAdClicked(adName: String) {
                                                ikmAdListener.onAdClick()
                                            }

                                            override fun onAdLoaded(adName: String, ad: NativeAd?) {
                                            }

                                        }
                                        // Stored after the click listener is attached, so the kept
                                        // result carries it.
                                        ccAdView = loadedAds

                                    }
                                } catch (e: Exception) {
                                    ikmAdListener.onAdsLoadFail()
                                    SdkLogger.logDebug("IkmWidgetAdView loadNativeAdsCustom ," + e.stackTraceToString())

                                }
                            }
                        } else {
                            // Default native path, which uses the stored layoutType and no shimmer
                            // container.
                            val activity = WeakReference(context).get()
                            if (activity == null) {
                                SdkLogger.logDebug("IkmWidgetAdView loadNativeAds , context null")
                                ikmAdListener.onAdsLoadFail()
                            } else {
                                try {
                                    SDKTrackingController.trackingAllAds(
                                        ActionAdsName.NATIVE,
                                        StatusAdsResult.PRE_SHOW,
                                        trackingScreen,
                                        ActionWithAds.SHOW_ADS,
                                        null
                                    )
                                    val callbackItem = object : CustomSDKAdsListenerAdapter() {
                                        override fun onAdClick() {

                                        }

                                        override fun onAdsLoadFail() {
                                            ikmAdListener.onAdsLoadFail()
                                        }

                                        override fun onAdsLoaded() {
                                            ikmAdListener.onAdsLoaded()
                                        }
                                    }
                                    SdkLogger.logDebug("IkmWidgetAdView loadNativeAds ,start show")
                                    SDKBaseController.instance.nativeAdsController?.showNativeAds(
                                        activity = activity,
                                        viewParent = viewBannerControl,
                                        screen = screen,
                                        adsDetailItem = adsDetailItem,
                                        adsTrackingScreen = trackingScreen,
                                        ikmAdListener = callbackItem,
                                        layoutType = layoutType,
                                        isCustomNativeBannerItem = true,
                                        ) {
                                        // Clicks on the shown ad are reported through the loaded ad's listener
                                        val loadedAds = it as? BaseLoadedAdsDto<NativeAd>
                                        loadedAds?.listener = object : LoadedAdListener<NativeAd> {
                                            override fun onAdClicked(adName: String) {
                                                ikmAdListener.onAdClick()
                                            }

                                            override fun onAdLoaded(adName: String, ad: NativeAd?) {
                                            }

                                        }
                                        ccAdView = loadedAds
                                    }
                                } catch (e: Exception) {
                                    ikmAdListener.onAdsLoadFail()
                                    SdkLogger.logDebug("IkmWidgetAdView loadNativeAds ," + e.stackTraceToString())

                                }
                            }
                        }
                        return@getBannerAdsDto
                    }
                    // Reached for every bannerAdsType that is not one of the two native types.
                    val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                        adsDetail.adsType == AdsType.BANNER_AD.value && adsDetail.enableAds
                    }
                    if (adsDetailItem == null) {
                        SdkLogger.logInfo("IkmWidgetAdView BANNER_AD screen disable")
                        ikmAdListener.onAdsLoadFail()
                        return@getBannerAdsDto
                    }
                    // Always the banner control layout, whatever nativeAdLayoutRes holds.
                    val viewBannerControl = LayoutInflater.from(context).inflate(
                        R.layout.layout_banner_control,
                        null,
                        false
                    ) as? ViewGroup?
                    if (viewBannerControl == null) {
                        SdkLogger.logInfo("IkmWidgetAdView BANNER viewGroup null")
                        ikmAdListener.onAdsLoadFail()
                        return@getBannerAdsDto
                    }
                    addView(viewBannerControl)
                    adContainer = viewBannerControl
                    val activity = WeakReference(context).get()
                    if (activity == null) {
                        SdkLogger.logDebug("IkmWidgetAdView loadBannerAds , context null")
                        ikmAdListener.onAdsLoadFail()
                    } else {
                        try {
                            SDKTrackingController.trackingAllAds(
                                ActionAdsName.BANNER,
                                StatusAdsResult.PRE_SHOW,
                                trackingScreen,
                                ActionWithAds.SHOW_ADS,
                                null
                            )
                            // Exceptions from the view lookups, the callback setup or
                            // showBannerAds are logged here and reported to ikmAdListener as a
                            // load failure. The outer catch does not run for them.
                            try {
                                val shimmerContainer =
                                    viewBannerControl.findViewById<View>(R.id.bannerAds_loading)
                                // enableShimmer only sets the visibility of bannerAds_loading. The
                                // show call below still asks for a shimmer.
                                if (enableShimmer) {
                                    shimmerContainer?.visibility = VISIBLE
                                } else {
                                    shimmerContainer?.visibility = GONE
                                }
                                val adContainer =
                                    viewBannerControl.findViewById<FrameLayout>(R.id.bannerAds_container)
                                // Clears any banner left in the ad container before a new one is
                                // requested.
                                adContainer?.removeAllViews()
                                // Gets the loading view, the failure handler and the wrapping
                                // listener. What it does with them is defined in
                                // BannerShimmerCallback.
                                val callback = BannerShimmerCallback(shimmerContainer, ikmAdListener::onAdsLoadFail, ikmAdListener)
                                SDKBaseController.instance.bannerAdsController?.showBannerAds(
                                    activity = activity,
                                    viewParent = viewBannerControl,
                                    screen = screen,
                                    adsDetailItem = adsDetailItem,
                                    isCollapseBannerVal = bannerAdsDto.isCollapseBanner,
                                    adsTrackingScreen = trackingScreen,
                                    isHasShimmer = true,
                                    callback = callback
                                )
                            } catch (e: Exception) {
                                SdkLogger.logDebug("IkmWidgetAdView loadBannerAds,reinflate shimmer: " + e.stackTraceToString())
                                ikmAdListener.onAdsLoadFail()
                            }
                        } catch (e: Exception) {
                            ikmAdListener.onAdsLoadFail()
                            SdkLogger.logDebug("IkmWidgetAdView loadBannerAds ," + e.stackTraceToString())

                        }
                    }
                } catch (e: Exception) {
                    // Catches anything not handled in the branches, such as an inflation error.
                    // Only the message is logged, not the stack trace.
                    SdkLogger.logInfo(e.message.toString())
                    ikmAdListener.onAdsLoadFail()
                }
            }
        }
    }

    /**
     * Stores the custom container, the loading layout and the custom ad layout, then runs a
     * NORMAL_LAYOUT load. These values remain for later plain loadAd and reCallLoadAd calls on
     * this view.
     */
    fun loadAd(
        @LayoutRes customLoadingLayout: Int,
        customAdLayout: IkmWidgetAdLayout?,
        screen: String,
        trackingScreen: String,
        adapter: CustomSDKAdsListenerAdapter?,
    ) {
        this.nativeAdLayoutRes = R.layout.layout_native_ad_contain_custom
        this.customAdLayout = customAdLayout
        this.shimmerLayoutRes = customLoadingLayout
        val context = SDKBaseApplication.context()
        loadAd(screen, trackingScreen, AdsLayoutType.NORMAL_LAYOUT, adapter)
    }

    /**
     * Shows an ad again using the screen, trackingScreen, layoutType, adContainer and
     * customAdLayout from the last loadAd. Unlike loadAd, the native paths and the collapsible
     * banner path do not clear the view. They show into the existing container.
     */
    fun reCallLoadAd(
        adapter: CustomSDKAdsListenerAdapter?
    ) {
        // Sets the flags before the checks, so an early failure still ends with loading false and
        // adLoaded false.
        reloading = true
        adLoaded = false
        loading = true
        // This listener never changes reloading, so it stays true until the next loadAd.
        val ikmAdListener = object : CustomSDKAdsListenerAdapter() {
            override fun onAdClick() {
                adapter?.onAdClick()
            }
            override fun onAdsLoadFail() {
                super.onAdsLoadFail()
                loading = false
                adapter?.onAdsLoadFail()
            }

            override fun onAdsLoaded() {
                super.onAdsLoaded()
                adapter?.onAdsLoaded()
                adLoaded = true
                loading = false
            }
        }

        // context here is the view's own context property, not SDKBaseApplication.context().
        if (context == null) {
            SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd viewGroup not active")
            ikmAdListener.onAdsLoadFail()
            return
        }

        if (visibility == GONE) {
            SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd viewGroup not active")
            ikmAdListener.onAdsLoadFail()
            return
        }

        if (!IkmSdkUtils.checkHasLoadAds()) {
            SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd can not show")
            ikmAdListener.onAdsLoadFail()
            return
        }

        // Any other loadStage value ends the call with no callback at all.
        if (loadStage == 1) {
            SDKBaseController.instance.getBannerAdsDto(screen) { bannerAdsDto ->
                if (bannerAdsDto == null) {
                    SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd no itemAd")
                    ikmAdListener.onAdsLoadFail()
                } else {
                    try {
                        // Checks NATIVE_AD first, then NATIVE_BANNER_AD, then BANNER_AD, and fails
                        // on any other type. loadAd would treat an unknown type as a banner.
                        if (bannerAdsDto.bannerAdsType == AdsType.NATIVE_AD.value) {
                            val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                                adsDetail.adsType == AdsType.NATIVE_AD.value && adsDetail.enableAds
                            }
                            if (adsDetailItem == null) {
                                SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd NATIVE_AD screen disable")
                                ikmAdListener.onAdsLoadFail()
                                return@getBannerAdsDto
                            }
                            SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd NATIVE_AD start load 2")
                            if (customAdLayout != null) {
                                // The container inflated by the last loadAd. If it is null,
                                // nothing is shown and no callback is made.
                                val shimmerControl = adContainer
                                val customLayout = customAdLayout!!
                                val activity = WeakReference(context).get()
                                if (activity == null) {
                                    ikmAdListener.onAdsLoadFail()
                                } else {
                                    try {
                                        val callbackItem =
                                            object : CustomSDKAdsListenerAdapter() {
                                                override fun onAdClick() {
                                                    ikmAdListener.onAdClick()
                                                }

                                                override fun onAdsLoadFail() {
                                                    ikmAdListener.onAdsLoadFail()
                                                }

                                                override fun onAdsLoaded() {
                                                    ikmAdListener.onAdsLoaded()
                                                }
                                            }
                                        // A missing container skips the show silently, so loading
                                        // stays true.
                                        if (shimmerControl != null) {
                                            // Passes no shimmer container, so a reload shows no
                                            // loading placeholder.
                                            SDKBaseController.instance.nativeAdsController?.showCustomNativeAds(
                                                activity = activity,
                                                viewParent = shimmerControl,
                                                screen = screen,
                                                shimmerContainer = null,
                                                adsDetailItem = adsDetailItem,
                                                adsTrackingScreen = trackingScreen,
                                                ikmAdListener = callbackItem,
                                                layoutType = AdsLayoutType.NORMAL_LAYOUT,
                                                customLayout = customLayout,
                                                ) {
                                                // No click listener is attached to this result.
                                                // Clicks arrive only if the controller calls
                                                // callbackItem.onAdClick.
                                                ccAdView = it as? BaseLoadedAdsDto<*>

                                            }
                                        }
                                    } catch (e: Exception) {
                                        ikmAdListener.onAdsLoadFail()
                                        SdkLogger.logDebug("IkmWidgetAdView loadNativeAds ," + e.stackTraceToString())

                                    }
                                }

                                return@getBannerAdsDto
                            }
                            val shimmerControl = adContainer
                            val activity = WeakReference(context).get()
                            if (activity == null) {
                                ikmAdListener.onAdsLoadFail()
                            } else {
                                try {
                                    val callbackItem = object : CustomSDKAdsListenerAdapter() {
                                        override fun onAdClick() {
                                            ikmAdListener.onAdClick()
                                        }

                                        override fun onAdsLoadFail() {
                                            ikmAdListener.onAdsLoadFail()
                                        }

                                        override fun onAdsLoaded() {
                                            ikmAdListener.onAdsLoaded()
                                        }
                                    }
                                    if (shimmerControl != null) {
                                        SDKBaseController.instance.nativeAdsController?.showNativeAds(
                                            activity = activity,
                                            viewParent = shimmerControl,
                                            screen = screen,
                                            adsDetailItem = adsDetailItem,
                                            adsTrackingScreen = trackingScreen,
                                            ikmAdListener = callbackItem,
                                            layoutType = layoutType,
                                            isCustomNativeBannerItem = true,
                                            ) {
                                            ccAdView = it as? BaseLoadedAdsDto<*>
                                        }
                                    }
                                } catch (e: Exception) {
                                    ikmAdListener.onAdsLoadFail()
                                    SdkLogger.logDebug("IkmWidgetAdView loadNativeAds ," + e.stackTraceToString())

                                }
                            }

                            return@getBannerAdsDto
                        }
                        // Native banners are not shown into the old container. They always go
                        // through a full loadAd, and only when an ad is already loaded.
                        if (bannerAdsDto.bannerAdsType == AdsType.NATIVE_BANNER_AD.value) {
                            val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                                adsDetail.adsType == AdsType.NATIVE_BANNER_AD.value && adsDetail.enableAds
                            }
                            if (adsDetailItem == null) {
                                SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd NATIVE_BANNER_AD screen disable")
                                ikmAdListener.onAdsLoadFail()
                                return@getBannerAdsDto
                            }
                            // Fails unless the native controller reports an ad already loaded. A
                            // null controller counts as no ad.
                            if (SDKBaseController.instance.nativeAdsController?.hasLoadedAd() != true) {
                                SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd NATIVE_AD no Ad to show")
                                ikmAdListener.onAdsLoadFail()
                                return@getBannerAdsDto
                            }
                            // loadAd resets the flags, including reloading, and reports through
                            // its own wrapper, which then calls this listener and so the caller's
                            // adapter. The load uses NORMAL_LAYOUT, not the stored layoutType.
                            loadAd(screen, trackingScreen, ikmAdListener)
                            return@getBannerAdsDto
                        }
                        if (bannerAdsDto.bannerAdsType == AdsType.BANNER_AD.value) {
                            val adsDetailItem = bannerAdsDto.adsDetails.firstOrNull { adsDetail ->
                                adsDetail.adsType == AdsType.BANNER_AD.value && adsDetail.enableAds
                            }
                            if (adsDetailItem == null) {
                                SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd BANNER_AD screen disable")
                                ikmAdListener.onAdsLoadFail()
                                return@getBannerAdsDto
                            }

                            // A non-collapsible banner with an ad at hand goes through the full load again
                            if (SDKBaseController.instance.bannerAdsController?.hasLoadedAd() == true && !bannerAdsDto.isCollapseBanner) {
                                SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd start load 1")
                                loadAd(screen, trackingScreen, ikmAdListener)
                                return@getBannerAdsDto
                            }

                            SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd start load 2")
                            // Collapsible banners, and banners with no ad ready, are shown again
                            // into the existing container without re-inflating it.
                            val viewBannerControl = adContainer
                            val activity = WeakReference(context).get()
                            if (activity == null) {
                                ikmAdListener.onAdsLoadFail()
                            } else {
                                // Shared failure path used by the banner listener and by both
                                // catch blocks below.
                                fun onFail() {
                                    ikmAdListener.onAdsLoadFail()
                                }

                                if (viewBannerControl != null) {
                                    try {
                                        // Here a plain BannerAdsListener is used instead of
                                        // BannerShimmerCallback, and its isByBanner flag is
                                        // ignored.
                                        val callback = object : BannerAdsListener {
                                            override fun onAdFailedToLoad(isByBanner:Boolean) {
                                                SdkLogger.logDebug("IkmWidgetAdView onAdBannerFailed")
                                                onFail()
                                            }
                                            override fun onAdLoaded(isByBanner:Boolean) {
                                                ikmAdListener.onAdsLoaded()
                                            }
                                        }
                                        SDKBaseController.instance.bannerAdsController?.showBannerAds(
                                            activity = activity,
                                            viewParent = viewBannerControl,
                                            screen = screen,
                                            adsDetailItem = adsDetailItem,
                                            isCollapseBannerVal = bannerAdsDto.isCollapseBanner,
                                            adsTrackingScreen = trackingScreen,
                                            isHasShimmer = true,
                                            callback = callback
                                        )
                                    } catch (e: Exception) {
                                        // If logging the first exception throws, the inner catch
                                        // still reports the failure and logs the second exception.
                                        try {
                                            SdkLogger.logDebug("IkmWidgetAdView loadBannerAds,reinflate shimmer: " + e.stackTraceToString())
                                            onFail()
                                        } catch (e1: Exception) {
                                            onFail()
                                            SdkLogger.logDebug("IkmWidgetAdView loadBannerAds ," + e1.stackTraceToString())

                                        }
                                    }
                                }
                            }

                            return@getBannerAdsDto
                        }
                        // Reached for any type other than the three handled above.
                        SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd no format ad found")
                        ikmAdListener.onAdsLoadFail()
                    } catch (e: Exception) {
                        SdkLogger.logInfo("IkmWidgetAdView reCallLoadAd " + e.message)
                        ikmAdListener.onAdsLoadFail()
                    }
                }
            }
        }
    }
}
