/*
 * Coordinates ad display as one process-wide controller built on BaseAdsController: each public
 * call first checks the activity, other showing ads, whether ads may show or load, the network and
 * timing, then hands the real work to task functions launched on the controller's coroutine
 * scopes. The first-open flow chooses open or interstitial ads, picks a load, reload or
 * available-ads task, and starts a FirstAdsCountDownTimer whose timeout comes from stored
 * settings. Its callbacks share Ref holders with that timer, so they can reach it once it is
 * started. Banner and native loaders make exactly one of three child containers visible before
 * loading. A registered loading-dialog callback and a stored function decide how the loading UI is
 * shown and closed.
 */
package com.meltato.android.sdk

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.meltato.android.sdk.listener.CommonAdsListener
import com.meltato.android.sdk.listener.CommonAdsListenerAdapter
import com.meltato.android.sdk.listener.CustomSDKAdsListenerAdapter
import com.meltato.android.sdk.listener.SDKDialogLoadingCallback
import com.meltato.android.sdk.model.dto.ActionAdsName
import com.meltato.android.sdk.model.dto.ActionWithAds
import com.meltato.android.sdk.model.dto.AdsLayoutType
import com.meltato.android.sdk.model.dto.AdsScriptName
import com.meltato.android.sdk.model.dto.FirstAdsType
import com.meltato.android.sdk.model.dto.FullAdsDetails
import com.meltato.android.sdk.model.dto.SDKErrorCode
import com.meltato.android.sdk.model.dto.SDKNetworkType
import com.meltato.android.sdk.model.dto.ScreenAds
import com.meltato.android.sdk.model.dto.StatusAdsResult
import com.meltato.android.sdk.model.dto.TrackingEventName
import com.meltato.android.sdk.tracking.SDKTrackingController
import com.meltato.android.sdk.utils.IkmSdkUtils
import com.google.sdk_bmik.ActivityTracker
import com.google.sdk_bmik.AdsStateManager
import com.google.sdk_bmik.AdsStateManagerProvider
import com.google.sdk_bmik.BannerLoadFailCallback
import com.google.sdk_bmik.BaseAdsController
import com.google.sdk_bmik.FirstAdsBackupListener
import com.google.sdk_bmik.FirstAdsCountDownTimer
import com.google.sdk_bmik.FirstFullAdsCallback
import com.google.sdk_bmik.FirstOpenAdsCallback
import com.google.sdk_bmik.InterstitialAdsController
import com.google.sdk_bmik.NativeBannerLoadFailCallback
import com.google.sdk_bmik.NativeLoadFailCallback
import com.google.sdk_bmik.SdkLogger
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SDKBaseController: BaseAdsController() {
    companion object {
        /**
         * Lazily created single instance; getInstance is synchronized, so concurrent first calls
         * still create only one controller.
         */
        private var instance: SDKBaseController? = null
        @Synchronized
        fun getInstance(): SDKBaseController {
            return instance ?: SDKBaseController().apply {
                instance = this
            }
        }
    }

    /**
     * Set true by onOpenAdsLoadFail and reset to false at the start of every showFirstOpenAds
     * call.
     */
    var openAdsLoadFailed = false

    /**
     * When set, showDialogLoading uses its onShow if no callback is passed, and closeDialogLoading
     * notifies its onClose.
     */
    var dialogLoadingCallback: SDKDialogLoadingCallback? = null

    /**
     * Overwritten by every showDialogLoading call, including with null.
     */
    var dialogLoadingFunction: (() -> Unit)? = null

    /**
     * Shows the start interstitial for the first-open flow. Each rejection path (no activity,
     * another ad showing, ads not allowed, missing or disabled details, any exception) ends in
     * handleShowAdsFailed, and only enabled details reach the interstitial controller.
     */
    private suspend fun showFullFirstAds(
        activity: Activity?,
        screen: String,
        trackingScreen: String,
        listener: CommonAdsListener?
    ) {
        val act = WeakReference(activity).get()
        if (act == null) {
            SdkLogger.debug("CoreController_ showFullAds context null")
            handleShowAdsFailed()
            return
        }
        if (isAnOtherAdsShowing()) {
            handleShowAdsFailed()
            SdkLogger.debug("CoreController_ showFullAds block is ads showing")
            return
        }
        SdkLogger.debug("CoreController_ showFullAds tracking show FullAds")
        // The outer try turns exceptions from the show check or the controller call into a failed
        // show.
        try {
            if (!IkmSdkUtils.checkHasShowAds()) {
                SdkLogger.debug("CoreController_ showFullAds internet")
                handleShowAdsFailed()
                return
            }
            // a failing lookup is treated like missing details
            val details: FullAdsDetails? = try {
                getAdsDataRepository()?.getFullAdsDetails(screen)
            } catch (e: Exception) {
                null
            }
            if (details != null) {
                if (details.enableAds) {
                    getInterAdsController()?.showAds(act, screen, trackingScreen, details, listener)
                } else {
                    SdkLogger.debug("CoreController_ showFullAds ads disable")
                    handleShowAdsFailed()
                }
            } else {
                SdkLogger.debug("CoreController_ showFullAds objsize null ")
                handleShowAdsFailed()
            }
        } catch (e: Exception) {
            SdkLogger.debug("${e.message}")
            handleShowAdsFailed()
        }
    }

    /**
     * Does nothing unless ads may load, an application context exists and a native controller is
     * available; the preload starts inside the getBannerAdsDto callback, so it waits for that
     * lookup to answer.
     */
    fun preloadNativeAd(
        activity: Activity,
        screen: String?,
        layoutKey: String?
    ) {
        if (IkmSdkUtils.checkHasLoadAds()) {
            SDKBaseApplication.context()?.also { context ->
                getNativeAdsController()?.also { nativeAdsController ->
                    getInstance().getBannerAdsDto(screen) { bannerAdDto ->
                        preloadNativeAdTask(
                            nativeAdsController, context, screen, layoutKey
                        )
                    }
                }
            }
        }
    }

    /**
     * The interstitial path is used only when the first ad type is not OPEN_AD and an interstitial
     * is already ready. In every other case, including a non-OPEN_AD type with nothing ready, it
     * tracks show_open and shows the open ad on the main dispatcher.
     */
    fun checkShowFirstOpenAds(
        activity: Activity,
        commonAdsListener: CommonAdsListenerAdapter? = null
    ) {
        if (getFirstAdsType() != FirstAdsType.OPEN_AD.value && isInterstitialAdReady(null, null)) {
            SdkLogger.debug("CoreController_ checkShowFullAds1")
            controllerScope.launch {
                showFullFirstAds(activity, ScreenAds.START.value, "start", commonAdsListener)
            }
        } else {
            SDKTrackingController.trackingAllApp(
                activity,
                TrackingEventName.FLOW_CUSTOM_FIRST_ADS_INTER,
                Pair("action_name", "start_show_first_ads"),
                Pair("action_type", "show_open")
            )
            controllerScope.launch(Dispatchers.Main) {
                showOpenFirstAds(activity, commonAdsListener)
            }
        }
    }

    /**
     * Starts the first-open ad flow and returns its running countdown timer. It returns null when
     * the activity is missing, first ads are disabled or ads may not show, and each of these early
     * exits reports its own error code to the adapter.
     */
    fun showFirstOpenAds(
        act: Activity?,
        commonAdsListenerAdapter: CommonAdsListenerAdapter?
    ): CountDownTimer? {
        // Saving the splash class name is best effort; any failure here is swallowed and does not
        // stop the flow.
        runCatching {
            if (act != null){
                AdsStateManager.getInstance(act).putString("SPLASH_NAME_SHF", act::class.java.name)
            }
        }
        // State is cleared before any early return, so even a rejected call leaves no stale load
        // failure from an earlier attempt.
        openAdsLoadFailed = false
        resetFirstAdsState()
        if (act == null) {
            commonAdsListenerAdapter?.onAdsShowFail(SDKErrorCode.CONTEXT_NOT_VALID.code)
            return null
        } else {
            // The state manager is created on demand so that the disable-flag read below has an
            // instance.
            if (AdsStateManager.instance == null) {
                AdsStateManager.instance = AdsStateManager()
            }

            val disableFirstAds =
                AdsStateManager.instance!!.getBoolean("ADS_KEY_DISABLE_SHOW_FIRST_ADS", false)
            if (disableFirstAds) {
                commonAdsListenerAdapter?.onAdsShowFail(SDKErrorCode.DISABLE_SHOW.code)
                return null
            }
            // ActivityTracker gets the current network type and a connected flag before the show
            // check, so they are updated even when this call stops early.
            val netWorkState = IkmSdkUtils.isInternetAvailable(act)
            ActivityTracker.networkType = netWorkState
            ActivityTracker.isNetworkAvailable = netWorkState != SDKNetworkType.NotConnect

            if (IkmSdkUtils.checkHasShowAds().not()) {
                commonAdsListenerAdapter?.onAdsShowFail(SDKErrorCode.USER_PREMIUM.code)
                return null
            }
            prepareFirstAds()
            // The pre-show event is tracked as FULL for interstitial first ads and as OPEN
            // otherwise, with start as the screen.
            if (getFirstAdsType() != FirstAdsType.OPEN_AD.value) {
                SDKTrackingController.trackingAllAds(
                    ActionAdsName.FULL,
                    StatusAdsResult.PRE_SHOW,
                    "start",
                    ActionWithAds.SHOW_ADS,
                    null
                )
            } else {
                SDKTrackingController.trackingAllAds(
                    ActionAdsName.OPEN,
                    StatusAdsResult.PRE_SHOW,
                    "start",
                    ActionWithAds.SHOW_ADS,
                    null
                )
            }
            
            SdkLogger.debug("CoreController_FirstOpenApp time First Ads startTime")

            val startTime = System.currentTimeMillis()
            // The timer holder is created empty and filled only at the end; the open, full and
            // backup callbacks receive the holder, not a timer, so they see the timer once it is
            // stored.
            val countDownTimer = Ref.ObjectRef<CountDownTimer?>()
            val loadOpenAds = Ref.ObjectRef<FirstOpenAdsCallback>()
            loadOpenAds.element = FirstOpenAdsCallback(act, countDownTimer, startTime, this, commonAdsListenerAdapter)
            val loadFullAds = Ref.ObjectRef<FirstFullAdsCallback>()
            loadFullAds.element = FirstFullAdsCallback(act, countDownTimer, startTime, this, commonAdsListenerAdapter)
            val backUpState = Ref.ObjectRef<Any?>()
            val listenerShowBackUp = FirstAdsBackupListener(act, countDownTimer, loadOpenAds, loadFullAds, this, backUpState, commonAdsListenerAdapter)
            setFirstAdsBackupListener(listenerShowBackUp)
            // timeouts below 6 seconds fall back to 12 seconds
            val countDownTimerOutTime = Ref.LongRef()
            countDownTimerOutTime.element =
                AdsStateManagerProvider.get().getLong("ik_sdk_timeout_first_ad", 12_000L)
            if (countDownTimerOutTime.element < 6_000) {
                countDownTimerOutTime.element = 12_000L
            }
            // Extend and reload default to the already corrected base timeout and get the same
            // fallback; for example, a stored extend of 4000 becomes 12000, while a missing one
            // copies the base.
            var countDownTimerExtend =
                AdsStateManagerProvider.get().getLong("ik_sdk_timeout_first_ad_extend", countDownTimerOutTime.element)
            if (countDownTimerExtend < 6_000) {
                countDownTimerExtend = 12_000L
            }
            var countDownTimerReload =
                AdsStateManagerProvider.get().getLong("ik_sdk_timeout_first_ad_reload", countDownTimerOutTime.element)

            if (countDownTimerReload < 6_000) {
                countDownTimerReload = 12_000L
            }

            SdkLogger.info("FirstOpenApp:timeOut:${countDownTimerOutTime.element},TimeExtend:$countDownTimerExtend,TimeReload:$countDownTimerReload")
            val isShowAds = Ref.BooleanRef()
            val isReloadTime = Ref.BooleanRef()
            // On the first run (flag missing or true) the timeout becomes the larger of base and
            // extend, e.g. base 8000 and extend 15000 give 15000. The flag is then stored false,
            // so later runs keep the base.
            if (AdsStateManagerProvider.get().getBoolean("first_init_ads_bmiksdk", true)) {
                countDownTimerOutTime.element = if (countDownTimerExtend < countDownTimerOutTime.element) {
                    countDownTimerOutTime.element
                } else countDownTimerExtend
            }
            AdsStateManagerProvider.get().putBoolean("first_init_ads_bmiksdk", false)

            // With first ads already available, the second check or a non-OPEN_AD type leads to
            // loadAvailableFirstAdsTask, and otherwise a reload runs with its own timeout; with
            // none available, loadFirstAdsTask starts a fresh load.
            if (checkAvailableFirstAds()) {
                if (checkAvailableFirstAds(justCheckDisableBackUp = true) || getFirstAdsType() != FirstAdsType.OPEN_AD.value) {
                    SdkLogger.info("FirstOpenApp c2")
                    coroutineScope().launch(Dispatchers.Main) {
                        loadAvailableFirstAdsTask(this@SDKBaseController, act)
                    }
                } else {
                    // countDownTimerReload is at least 6000 here, so the 70 percent branch runs
                    // only when it is exactly 6000, e.g. 12000 - 3600 = 8400. isReloadTime tells
                    // the timer that this is a reload.
                    countDownTimerOutTime.element =
                        if (countDownTimerReload > 6_000L) {
                            countDownTimerReload
                        } else (countDownTimerOutTime.element - (0.3 * countDownTimerOutTime.element).toInt())
                    isReloadTime.element = true
                    coroutineScope().launch(Dispatchers.Main) {
                        reloadFirstAdsTask(this@SDKBaseController, act)
                    }
                    SdkLogger.info("FirstOpenApp c1")
                }
            } else {
                SdkLogger.info("FirstOpenApp c3")
                coroutineScope().launch(Dispatchers.Main) {
                    loadFirstAdsTask(this@SDKBaseController, act)
                }
            }
            SdkLogger.info("FirstOpenApp:last timeOut:${countDownTimerOutTime.element}, isShowAds=${isShowAds.element}")
            // The tick interval is a tenth of the final timeout (12000 ms gives 1200 ms ticks).
            // The timer is stored in the shared holder before it starts, so callbacks can reach it
            // from the first tick.
            val countDownTimer1 = FirstAdsCountDownTimer(
                countDownTimerOutTime,
                countDownTimerOutTime.element / 10,
                countDownTimer,
                this, isReloadTime, isShowAds, act
            )
            countDownTimer.element = countDownTimer1
            countDownTimer1.start()
            return countDownTimer.element
        }
    }

    /**
     * function is stored first. A passed callback always gets onShow, with errors swallowed.
     * Without one, a registered dialogLoadingCallback gets onShow, and its errors are not caught.
     * With neither, function is invoked directly.
     */
    fun showDialogLoading(
        callback: SDKDialogLoadingCallback?,
        function: (() -> Unit)?
    ) {
        this.dialogLoadingFunction = function
        dialogLoadingCallback?.also {
            if (callback == null) it.onShow() else {
                runCatching {
                    callback.onShow()
                }
            }
        } ?: run {
            if (callback == null) function?.invoke() else {
                runCatching {
                    callback.onShow()
                }
            }
        }
    }

    /**
     * Dismisses dialogLoading on the main dispatcher through its lifecycleScope, then notifies the
     * registered callback at once, so onClose can run before the dismissal does.
     */
    fun closeDialogLoading() {
        dialogLoading?.also { dialogLoading ->
            dialogLoading.lifecycleScope.launch(Dispatchers.Main) {
                dialogLoading.dismiss()
            }
        }
        dialogLoadingCallback?.onClose()
    }

    /**
     * All checks run after a 100 ms delay on the main thread. onAdsPreShow always fires first,
     * then every failure path reports one error code to the listener and calls
     * handleShowAdsFailed.
     */
    fun showInterstitialAds(
        act: Activity?,
        screen: String,
        trackingScreen: String,
        commonAdsListenerFullAds: CommonAdsListenerAdapter?
    ) {
        Handler(Looper.getMainLooper()).postDelayed({
            // The minimum gap is read when the delayed block runs, not when the call is made.
            val timeShow = timeBetweenFullAds
            val activity = WeakReference(act).get()
            commonAdsListenerFullAds?.onAdsPreShow()

            if (activity == null) {
                SdkLogger.debug("CoreController_ showFullAds context null")
                commonAdsListenerFullAds?.onAdsShowFail(SDKErrorCode.CONTEXT_NOT_VALID.code)
                handleShowAdsFailed()
                return@postDelayed
            }
            if (isAnOtherAdsShowing()) {
                commonAdsListenerFullAds?.onAdsShowFail(SDKErrorCode.OTHER_ADS_SHOWING.code)
                handleShowAdsFailed()
                SdkLogger.debug("CoreController_ showFullAds block is ads showing")
                return@postDelayed
            }

            SdkLogger.debug("CoreController_ showFullAds tracking show FullAds")
            val currentTime = System.currentTimeMillis()
            // START and START_CUSTOM skip the gap rule; with a 30000 ms gap, another screen shown
            // 10000 ms after the last full ad fails with SHOW_ADS_FAST.
            if (screen != ScreenAds.START.value &&
                screen != ScreenAds.START_CUSTOM.value &&
                currentTime - getLastTimeShowFullAds() < timeShow
            ) {
                commonAdsListenerFullAds?.onAdsShowFail(SDKErrorCode.SHOW_ADS_FAST.code)
                handleShowAdsFailed()
                SdkLogger.debug("CoreController_ showFullAds block time: ${currentTime - getLastTimeShowFullAds()}")
                return@postDelayed
            }
            try {
                if (IkmSdkUtils.checkHasShowAds()) {
                    // Stays false when there is no interstitial controller or its cache is not
                    // valid; the holder itself is handed to showFullAdsTask.
                    val isCacheNotOld = Ref.BooleanRef()
                    getInterAdsController()?.also { controller ->
                        if (InterstitialAdsController.hasValidCache(controller)) {
                            isCacheNotOld.element = true
                        }
                    }
                    // The show runs in a coroutine, so exceptions thrown inside showFullAdsTask do
                    // not reach the catch below, which covers only the code up to the launch.
                    coroutineScope().launch {
                        showFullAdsTask(
                            this@SDKBaseController, screen,
                            commonAdsListenerFullAds, true,
                            isCacheNotOld, activity, trackingScreen
                        )
                    }
                } else {
                    commonAdsListenerFullAds?.onAdsShowFail(SDKErrorCode.USER_PREMIUM.code)
                    SdkLogger.debug("CoreController_ showFullAds error, cannot show")
                    handleShowAdsFailed()
                }

            } catch (e: Exception) {
                commonAdsListenerFullAds?.onAdsShowFail(SDKErrorCode.RUNNING_EXCEPTION.code)
                SdkLogger.debug("${e.message}")
                handleShowAdsFailed()
            }
        }, 100)
    }

    /**
     * Same as the full overload, using NORMAL_LAYOUT.
     */
    fun handleShowBannerAdsType(
        act: Activity?,
        viewGroup: ViewGroup?,
        screen: String,
        trackingScreen: String,
        sdkAdsListener: CustomSDKAdsListenerAdapter?
    ) {
        handleShowBannerAdsType(act, viewGroup, screen, trackingScreen, AdsLayoutType.NORMAL_LAYOUT, sdkAdsListener)
    }

    fun handleShowBannerAdsType(
        act: Activity?,
        viewGroup: ViewGroup?,
        screen: String,
        trackingScreen: String,
        layoutType: AdsLayoutType,
        sdkAdsListener: CustomSDKAdsListenerAdapter?
    ) {
        // A null activity returns with no listener callback, unlike a null or GONE container,
        // which reports onAdsLoadFail; an INVISIBLE container still loads.
        act ?: return
        if (viewGroup == null || viewGroup.visibility == View.GONE) {
            SdkLogger.debug("CoreController_ handleShowBannerAdsType viewGroup not active")
            sdkAdsListener?.onAdsLoadFail()
        } else {
            controllerScope.launch {
                handleBannerAdsTask(
                    this@SDKBaseController, screen,  viewGroup, act,
                    trackingScreen, layoutType, sdkAdsListener
                )
            }
        }
    }

    /**
     * A missing activity reports load failure straight to the listener, while no connection goes
     * through BannerLoadFailCallback. Otherwise it tracks the load start, shows only the banner
     * container, hides both native containers and loads on the main dispatcher.
     */
    fun loadBannerAds(
        act: Activity?,
        viewGroup: ViewGroup?,
        screen: String,
        trackingScreen: String,
        isInlineAds: Boolean,
        sdkAdsListener: CustomSDKAdsListenerAdapter?
    ) {
        val activity = WeakReference(act).get()
        if (activity == null) {
            sdkAdsListener?.onAdsLoadFail()
            return
        }
        // The fail callback is built before the connection check, so offline calls and the load
        // task share the same failure handling.
        val onAdsLoadFailFunction = BannerLoadFailCallback(viewGroup, sdkAdsListener)

        if (IkmSdkUtils.isConnectionAvailable().not()) {
            onAdsLoadFailFunction.invoke()
            return
        }

        // START_LOAD is tracked only after the connection check passes, so offline calls are not
        // counted as load starts.
        SDKTrackingController.trackingAllAds(
            ActionAdsName.BANNER,
            StatusAdsResult.START_LOAD,
            trackingScreen,
            ActionWithAds.LOAD_ADS,
            "before_load_ads_name",
            AdsScriptName.BANNER_NORMAL.value
        )
        // Each lookup is null when viewGroup is null or lacks that id, and the visibility change
        // is then skipped for it.
        val nativeContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeBanner)
        val adsContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_banner)
        val nativeFullScreenContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeAds)
        adsContainer?.isVisible = true
        nativeContainer?.isVisible = false
        nativeFullScreenContainer?.isVisible = false
        controllerScope.launch(Dispatchers.Main) {
            loadBannerAdsTask(
                this@SDKBaseController, screen,
                trackingScreen, viewGroup,
                onAdsLoadFailFunction, activity,
                isInlineAds, sdkAdsListener
            )
        }
    }

    /**
     * Follows loadBannerAds but shows the full-screen native container, hides the other two, and
     * has no connection check or start-load tracking here. The listener is used directly only for
     * a missing activity; otherwise it reaches loadNativeTask through NativeLoadFailCallback.
     */
    fun loadNativeAds(
        act: Activity?,
        viewGroup: ViewGroup?,
        screen: String,
        trackingScreen: String,
        layoutType: AdsLayoutType,
        sdkAdsListener: CustomSDKAdsListenerAdapter?
    ) {
        SdkLogger.debug("CoreController_ loadNativeAds, start show")
        val activity = WeakReference(act).get()
        if (activity == null) {
            sdkAdsListener?.onAdsLoadFail()
            return
        }
        val onAdsLoadFailFunction = NativeLoadFailCallback(viewGroup, sdkAdsListener)
        val nativeContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeBanner)
        val adsContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_banner)
        val nativeFullScreenContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeAds)
        nativeFullScreenContainer?.isVisible = true
        nativeContainer?.isVisible = false
        adsContainer?.isVisible = false
        controllerScope.launch(Dispatchers.Main) {
            loadNativeTask(
                this@SDKBaseController, screen, trackingScreen,
                viewGroup, activity, onAdsLoadFailFunction, layoutType, true
            )
        }
    }

    /**
     * Shows only the native banner container, hides the other two, and passes isInline and the
     * listener on to loadNativeBannerTask; a missing activity reports onAdsLoadFail.
     */
    fun loadNativeBannerAds(
        act: Activity?,
        viewGroup: ViewGroup?,
        screen: String,
        trackingScreen: String,
        layoutType: AdsLayoutType,
        isInline: Boolean,
        sdkAdsListener: CustomSDKAdsListenerAdapter?
    ) {
        val activity = WeakReference(act).get()
        if (activity == null) {
            sdkAdsListener?.onAdsLoadFail()
            return
        }
        val onAdsLoadFailFunction = NativeBannerLoadFailCallback(viewGroup, sdkAdsListener)
        val nativeContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeBanner)
        val adsContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_banner)
        val nativeFullScreenContainer = viewGroup?.findViewById<ViewGroup>(R.id.customBanner_nativeAds)
        nativeContainer?.isVisible = true
        adsContainer?.isVisible = false
        nativeFullScreenContainer?.isVisible = false
        controllerScope.launch(Dispatchers.Main) {
            loadNativeBannerTask(
                layoutType, activity, viewGroup,
                this@SDKBaseController, screen, trackingScreen,
                onAdsLoadFailFunction, isInline, sdkAdsListener)
        }
    }

    /**
     * Loads through the last non-null activity in ActivityTracker.activities iteration order; with
     * none, it logs and returns without loading anything.
     */
    override fun loadInterstitialAds(
        screenAds: String,
        screenType: ScreenAds,
        trackingScreen: String,
        preloadById: Boolean,
        priorityId: Boolean
    ) {
        val portalStorage = ActivityTracker.activities.filterValues { it != null }
        val lastPortal: Activity? = portalStorage.values.lastOrNull()
        if (lastPortal == null) {
            SdkLogger.verbose("CoreController_ loadBackupInterstitialAds, act null")
            return
        }
        val activity = WeakReference(lastPortal).get() ?: run {
            return
        }
        val interAdsController = getInterAdsController()
        interAdsController?.loadAds(activity, screenAds, trackingScreen)
        // A backup interstitial load is added only for screens other than START and START_CUSTOM,
        // and only when preloadById is set.
        if (screenType != ScreenAds.START &&
            screenType != ScreenAds.START_CUSTOM && preloadById
        ) {
            SdkLogger.verbose("CoreController_ loadBackupInterstitialAds, start")
            controllerScope.launch(Dispatchers.Main) {
                loadBackupInterstitialTask(this@SDKBaseController)
            }
        }
    }

    /**
     * A null activity is ignored without any callback.
     */
    override fun loadRewardedAds(act: Activity?, screen: String) {
        act ?: return
        controllerScope.launch(Dispatchers.Main) {
            loadRewardedAdsTask(this@SDKBaseController, act, screen)
        }
    }

    /**
     * Marks the open-ad load as failed; showFirstOpenAds clears this again on its next run.
     */
    override fun onOpenAdsLoadFail() {
        openAdsLoadFailed = true
    }

}
