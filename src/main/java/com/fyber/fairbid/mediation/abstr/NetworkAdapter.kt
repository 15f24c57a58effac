/*
 * Holds the lifecycle shared by all subclasses of this abstract ad network adapter, while
 * subclasses supply the network-specific parts: versions, capabilities, consent setters,
 * onInit/onStart and performNetworkFetch. init() stores the injected configuration, applies GDPR
 * and CCPA values and calls onInit(). start() then runs onStart() once on executorService and
 * reports the outcome through the futures of AdapterStartController, warning the listener handler
 * when the start timeout passes. fetch() keeps one FetchStateMachine per ad type and instance id
 * in fetchStateMap, reuses a matching live machine or starts a network fetch, and after a failure
 * schedules a no-fill cooldown before the key is dropped. show() plays a ready or dirty cached ad,
 * removes its machine, notifies availability listeners and hooks display and click events to
 * screenshot capture through adImageReporter; the companion keeps one reflectively built instance
 * per adapter class.
 */
package com.fyber.fairbid.mediation.abstr

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import com.fyber.FairBid
import com.fyber.fairbid.AdTransparencyScreenshots
import com.fyber.fairbid.AdapterDisabledReason
import com.fyber.fairbid.AdapterErrorCode
import com.fyber.fairbid.AdapterStartController
import com.fyber.fairbid.AdapterStore
import com.fyber.fairbid.CallbackCachedAd
import com.fyber.fairbid.ConsentManager
import com.fyber.fairbid.FetchCacheKey
import com.fyber.fairbid.FetchRequest
import com.fyber.fairbid.FetchState
import com.fyber.fairbid.FetchStateMachine
import com.fyber.fairbid.FetchStateMap
import com.fyber.fairbid.FillCacheExpiryListener
import com.fyber.fairbid.GdprConsentMapper
import com.fyber.fairbid.IdUtils
import com.fyber.fairbid.NetworkModels
import com.fyber.fairbid.NetworkTimings
import com.fyber.fairbid.OnScreenAdFetchChecker
import com.fyber.fairbid.PlacementShow
import com.fyber.fairbid.ScreenshotTrigger
import com.fyber.fairbid.VersionCheckResult
import com.fyber.fairbid.ads.RequestFailure
import com.fyber.fairbid.ads.banner.BannerSize
import com.fyber.fairbid.adtransparency.interceptors.AbstractInterceptor
import com.fyber.fairbid.common.banner.BannerWrapper
import com.fyber.fairbid.common.concurrency.ConcurrencyErrors
import com.fyber.fairbid.common.concurrency.SettableFuture
import com.fyber.fairbid.common.concurrency.VerifiableSettableFuture
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.common.lifecycle.FetchFailure
import com.fyber.fairbid.common.lifecycle.FetchOptions
import com.fyber.fairbid.common.lifecycle.FetchResult
import com.fyber.fairbid.common.lifecycle.OnScreenAdTracker
import com.fyber.fairbid.internal.ActivityProvider
import com.fyber.fairbid.internal.Constants
import com.fyber.fairbid.internal.Logger
import com.fyber.fairbid.internal.Utils
import com.fyber.fairbid.internal.user.IUser
import com.fyber.fairbid.internal.utils.DeviceUtils
import com.fyber.fairbid.internal.utils.ScreenUtils
import com.fyber.fairbid.mediation.LocationProvider
import com.fyber.fairbid.mediation.Network
import com.fyber.fairbid.mediation.adapter.AdapterConfiguration
import com.fyber.fairbid.mediation.analytics.IAdImageReporter
import com.fyber.fairbid.sdk.R
import com.fyber.fairbid.sdk.configs.adtransparency.AdTransparencyConfiguration
import com.fyber.fairbid.sdk.mediation.FairBidListenerHandler
import com.fyber.fairbid.sdk.placements.IPlacementsHandler
import com.fyber.fairbid.subscribe
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.NoWhenBranchMatchedException

/**
 * The constructor parameters must keep these fifteen types in this exact order, because
 * createAdapterFromKlass looks the subclass constructor up by reflection with exactly this
 * signature; a subclass whose constructor differs is not found, and the factory then returns null.
 */
public abstract class NetworkAdapter(
        val context: Context,
        val activityProvider: ActivityProvider,
        val clockHelper: Utils.ClockHelper,
        val fetchResultFactory: FetchResult.Factory,
        val adImageReporter: IAdImageReporter,
        val screenUtils: ScreenUtils,
        val executorService: ScheduledExecutorService,
        val uiThreadExecutorService: ExecutorService,
        val locationProvider: LocationProvider,
        val genericUtils: Utils,
        val deviceUtils: DeviceUtils,
        private val fairBidListenerHandler: FairBidListenerHandler,
        val placementsHandler: IPlacementsHandler,
        private val onScreenAdTracker: OnScreenAdTracker,
        val user: IUser
) {
    /**
     * Null until init() assigns it, and isConfigEmpty treats the null case as an empty value for
     * every key.
     */
    var configuration: AdapterConfiguration? = null
    /**
     * Copied from the init() argument so that subclasses can read it; it stays false until init()
     * runs.
     */
    @JvmField
    protected var isAdvertisingIdDisabled: Boolean = false

    /**
     * adapterStore, idUtils and adTransparencyConfiguration are lateinit and assigned only in
     * init(), so reading them earlier (for example through isAdTransparencyEnabledFor or the
     * screenshot callbacks) throws UninitializedPropertyAccessException.
     */
    lateinit var adapterStore: AdapterStore

    lateinit var idUtils: IdUtils

    lateinit var adTransparencyConfiguration: AdTransparencyConfiguration

    /**
     * The cache of fetch state machines keyed by FetchCacheKey (ad type plus instance id),
     * together with per-key counters of consecutive no fills; fetch, show, failFetch and
     * finishCooldown read, replace and remove entries here.
     */
    private val fetchStateMap = FetchStateMap(fetchResultFactory)

    /**
     * Serializes fetch() so that looking up or creating a state machine and starting its fetch
     * happen as one step; two concurrent fetches for the same key therefore share a single network
     * request.
     */
    private val lock = Any()
    /**
     * Holds the start flags (isInitComplete, isStartRequested), the start timeout and both start
     * futures; within this class only init() and start() change those flags.
     */
    private val startController = AdapterStartController(executorService)
    private val adapterStartedFuture: VerifiableSettableFuture = startController.startedFuture()
    /**
     * Maps the key instanceId + adType.name, for example "123" + "BANNER" giving "123BANNER", to
     * its listeners; fireInstanceUnavailable empties a key's list each time it fires, so a
     * registration hears at most one unavailability.
     */
    private val instanceListeners: ConcurrentHashMap<String, MutableList<AvailabilityListener>> = ConcurrentHashMap()

    /**
     * Exposes the controller's started future as a plain SettableFuture, without the
     * verifier-specific type.
     */
    val adapterStarted: SettableFuture<Boolean>
        get() = adapterStartedFuture

    // warns the listener handler when the adapter takes longer than the start timeout
    private fun awaitStartResult() {
        // Until the start completes this is the timeout-constrained future armed in start(), so a
        // timeout error arrives once startTimeout milliseconds pass; any other outcome, success or
        // failure, is ignored by this listener.
        val future = getTimeoutConstrainedAdapterStartedFuture()
        future.addListener(
            { _, throwable ->
                if (ConcurrencyErrors.isTimeout(throwable)) {
                    val startTimeout = startController.startTimeout
                    Logger.warn("Adapter $marketingName has not started yet after: $startTimeout ms")
                    fairBidListenerHandler.onAdapterTakingTooLongToStart(this, startTimeout)
                }
            }, executorService
        )
    }

    open fun getHasTestMode(): Boolean = false

    abstract fun getMarketingVersion(): String

    abstract val network: Network

    abstract fun getAllAdTypeCapabilities(): EnumSet<Constants.AdType>

    abstract fun getAreCredentialsAvailable(): Boolean

    open fun getTestModeInfo(): Pair<*, *>? = null

    abstract fun getPermissions(): List<String>

    abstract val activities: List<String>

    @DrawableRes
    abstract fun getIconResource(): Int

    /**
     * Called near the end of init(), after the consent and CCPA values have been passed on; any
     * exception thrown here completes the start result exceptionally and is rethrown from init().
     */
    @Throws(AdapterException::class)
    abstract fun onInit()

    /**
     * Run by finishStart() on executorService; unless isAdapterStartAsync() is true, returning
     * from it completes the start result with true.
     */
    abstract fun onStart()

    /**
     * When true, the minimum-version check moves from before onInit() to a verifier on the start
     * result, and getMarketingVersionSafely reports "?" until the start result is done.
     */
    open fun shouldWaitForInitCompletion(): Boolean = false
    /**
     * Hook run by init() right after the injected fields are stored, before the version check and
     * the consent handling.
     */
    open fun earlyOnTheInit() {}

    /**
     * Subclasses implementing this should wait for the 3rd party provider to do the callback before completing the future result
     */
    open fun isAdapterStartAsync() = false

    /**
     * When false, getMarketingVersionSafely returns "?" without calling getMarketingVersion().
     */
    abstract fun isOnBoard(): Boolean

    /**
     * Invoked by muteAds() only after the start result has completed, whatever its outcome.
     */
    abstract fun muteAdsOnStart(mute: Boolean)

    open fun getInterceptor(): AbstractInterceptor? = null

    /**
     * Receives the value from GdprConsentMapper; the callers' logs read 0 as no consent, 1 as
     * consent and any other value (logged as -1) as unknown.
     */
    abstract fun setGdprConsent(gdprConsent: Int)

    /**
     * When this returns true and the consent did not come from the publisher, init() skips
     * setGdprConsent and only logs that the adapter reads consent from shared preferences.
     */
    open fun consumeTcStringFromPrefs(): Boolean {
        return network.getConsumeIabTcString()
    }

    /**
     * The default implementation only logs the value; it is called during init() when a string is
     * given and later through onCcpaChange.
     */
    open fun setCcpaString(ccpaString: String) {
        Logger.debug("Stored CCPA String = $ccpaString - For adapter = ${canonicalName}")
    }

    open fun clearCcpaString() {
        Logger.debug("Clearing CCPA String for adapter = $canonicalName")
    }

    /**
     * Consulted by isFetchSupported only for banner requests whose size is MREC; with the default
     * false such requests are unsupported.
     */
    open fun isMRECSupported() = false

    open fun cpraOptOut(optOut: Boolean) {
        Logger.debug("Setting CPRA OPT OUT value `$optOut` for adapter = $canonicalName")
    }

    /**
     * Default no-op, reached from setTestModePersistently and from init() when test mode was
     * stored as enabled in a previous session.
     */
    open fun setTestMode(shouldEnable: Boolean) {}

    abstract fun getCredentialsInfo(): List<String>

    /**
     * Defaults to the network's names; both are used in log lines and in the consent messages.
     */
    public open val marketingName: String
        get() = network.marketingName

    public open val canonicalName: String
        get() = network.canonicalName

    public open fun getInstanceNameResource(): Int = R.string.fb_ts_network_instance_default

    /**
     * Changes after startup are forwarded only when FairBid has started and this adapter finished
     * init(); before that they are not passed on, and init() applies the consent it is given
     * instead.
     */
    public open fun onGdprChange(gdprConsentString: Boolean) {
        if (FairBid.hasStarted() && isInitialized) {
            // The boolean is turned into the adapter-level int value; the log below prints 0 and 1
            // as they are and anything else as -1.
            val gdprConsent: Int = GdprConsentMapper.toGdprValue(gdprConsentString)
            Logger.debug("Stored GDPR Consent Value = ${
                when (gdprConsent) {
                    0 -> "0 (did not consent)"
                    1 -> "1 (did consent)"
                    else -> "-1 (unknown)"
                }
            } - For adapter = $canonicalName - Marketing name: $marketingName")
            setGdprConsent(gdprConsent)
        }
    }

    /**
     * Same gating as onGdprChange: the string is passed on only after FairBid started and init()
     * succeeded.
     */
    fun onCcpaChange(ccpaString: String) {
        if (FairBid.hasStarted() && isInitialized) {
            setCcpaString(ccpaString)
        }
    }

    fun onCcpaClear() {
        if (FairBid.hasStarted() && isInitialized) {
            clearCcpaString()
        }
    }

    /**
     * The boolean goes straight to cpraOptOut; unlike init(), no CCPA string is inspected here.
     */
    fun onCpraOptOut(ccpaConsentString: Boolean) {
        if (FairBid.hasStarted() && isInitialized) {
            Logger.debug("Setting the CPRA consent to $ccpaConsentString for adapter = $canonicalName")
            cpraOptOut(ccpaConsentString)
        }
    }

    public abstract fun getMinimumSupportedVersion(): String

    // maps the semantic version comparison onto whether the integrated version is below the minimum
    public open fun isIntegratedVersionBelowMinimum(): VersionCheckResult =
        when (Utils.isSemVersionEqualOrGreaterThan(getMarketingVersionSafely(), getMinimumSupportedVersion()).ordinal) {
            // The comparison result is matched by ordinal: 0 gives FALSE (not below the minimum),
            // 1 gives TRUE and 2 gives UNDEFINED; the version compared is
            // getMarketingVersionSafely(), which may be "?".
            0 -> VersionCheckResult.FALSE
            1 -> VersionCheckResult.TRUE
            2 -> VersionCheckResult.UNDEFINED
            else -> throw NoWhenBranchMatchedException()
        }

    open fun getAdapterDisabledReason(): AdapterDisabledReason? = null

    /**
     * Asks the SDK for its version only when it is on board and, for adapters that wait for init
     * completion, only after the start result is done; otherwise the placeholder "?" is returned.
     */
    fun getMarketingVersionSafely(): String = if (isOnBoard() && (!shouldWaitForInitCompletion() || startController.awaitableStartResult.isDone)) {
        getMarketingVersion()
    } else {
        "?"
    }

    /**
     * True only when the start result is done and the value read through getValueOrDefault (with
     * default false) is true; a pending start gives false.
     */
    public val isAdapterStarted: Boolean
        get() = startController.awaitableStartResult.isDone &&
                ConcurrencyErrors.getValueOrDefault(startController.awaitableStartResult, false)

    /**
     * Set to true only at the end of a successful init(), and to false when init() fails; start()
     * also reads this flag.
     */
    public val isInitialized: Boolean
        get() = startController.isInitComplete.get()

    /**
     * Reads the lateinit transparency configuration, so it must not be called before init().
     */
    public fun isAdTransparencyEnabledFor(adType: Constants.AdType): Boolean {
        return adTransparencyConfiguration.metadata.forNetworkAndFormat(network, adType)
    }

    /**
     * Runs once per adapter in a fixed order: store the timeout and injected objects, call
     * earlyOnTheInit, check the version (unless deferred), apply GDPR, apply CCPA/CPRA, call
     * onInit, install the deferred version verifier, mark init complete, restore persisted test
     * mode and possibly start. Any exception in the guarded steps fails the start result and is
     * rethrown.
     */
    @Throws(AdapterException::class)
    public fun init(
            configuration: AdapterConfiguration,
            adTransparencyConfiguration: AdTransparencyConfiguration,
            adapterStore: AdapterStore,
            idUtils: IdUtils,
            isAdvertisingIdDisabled: Boolean,
            startTimeout: Long,
            gdprConsent: ConsentManager.GdprStatus,
            ccpaString: String?,
    ) {
        // A second call after success returns here; after a failed init the flag is false, so
        // init() runs again, but start() stays blocked because the failure set isStartRequested.
        if (isInitialized) {
            Logger.warn("$marketingName Adapter already initialized, skipping.")
            return
        }

        // Stored before any other step so that start(), which may run at the end of this method,
        // arms its timeout with this value.
        startController.startTimeout = startTimeout

        this.adTransparencyConfiguration = adTransparencyConfiguration
        this.configuration = configuration
        this.adapterStore = adapterStore
        this.idUtils = idUtils
        this.isAdvertisingIdDisabled = isAdvertisingIdDisabled

        earlyOnTheInit()

        try {
            // Adapters that wait for init completion skip this early check and are checked by the
            // verifier installed after onInit(); here only a result whose booleanValue is true
            // aborts init.
            if (!shouldWaitForInitCompletion()) {
                val isIntegratedVersionBelowMinimum = isIntegratedVersionBelowMinimum()
                if (isIntegratedVersionBelowMinimum.booleanValue == true) {
                    throw AdapterException(AdapterErrorCode.INTEGRATED_VERSION_BELOW_MINIMUM)
                }
            }

            // If the adapter reads the TC string itself and the consent source is not the
            // publisher, setGdprConsent is not called at all; consent set by the publisher is
            // always pushed explicitly.
            if (consumeTcStringFromPrefs() && gdprConsent.source != ConsentManager.ConsentSource.Publisher) {
                Logger.debug("$marketingName is consuming GDPR directly from the shared preferences")
            } else {
                val consentValue: Int = GdprConsentMapper.toGdprValue(gdprConsent.consent)
                Logger.debug("Stored GDPR Consent Value = ${
                    when (consentValue) {
                        0 -> "0 (did not consent)"
                        1 -> "1 (did consent)"
                        else -> "-1 (unknown)"
                    }
                } - For adapter = $canonicalName - Marketing name: $marketingName")
                setGdprConsent(consentValue)
            }

            // A null string is only logged; a non-null one is always stored through setCcpaString
            // first.
            if (null != ccpaString) {
                setCcpaString(ccpaString)
                // Exactly "1YYN" sets the CPRA opt-out to true and exactly "1YNN" sets it to
                // false; any other string is stored without touching the CPRA value.
                if (ccpaString == "1YYN") {
                    cpraOptOut(true)
                } else if (ccpaString == "1YNN") {
                    cpraOptOut(false)
                }
            } else {
                Logger.debug("NetworkAdapter - The ccpaString was null, not processing it during the adapter init")
            }

            // onInit() runs only after the consent and CCPA values above were handed to the
            // adapter.
            onInit()
            if (shouldWaitForInitCompletion()) {
                // the start result is only accepted once the integrated version is known to be supported
                startController.awaitableStartResult.setVerifier { started ->
                    if (isIntegratedVersionBelowMinimum() != VersionCheckResult.FALSE) {
                        throw AdapterException(AdapterErrorCode.INTEGRATED_VERSION_BELOW_MINIMUM)
                    }
                    started
                }
            }
        } catch (exception: Exception) {
            // On any failure isStartRequested is set and the start result completes with the
            // exception, so later start() calls skip the start logic and return that failed
            // result; the exception is then rethrown to the caller.
            Logger.error(exception.message)

            with(startController) {
                isInitComplete.set(false)
                isStartRequested.set(true)
                awaitableStartResult.setException(exception)
            }
            throw exception
        }

        Logger.debug("$marketingName Adapter has been initialized.")
        // Only now can start() run onStart(); calls made before this point complete the start
        // result with false.
        startController.isInitComplete.set(true)

        // Test mode is read from the adapter store's preferences under "test_mode_enabled"
        // (default false) and re-applied on each successful init.
        if (adapterStore.preferences.getBoolean("test_mode_enabled", false)) {
            Logger.debug("Adapter [%s] - test mode has been set as enabled on a previous session, enabling it now.$canonicalName - Marketing name: $marketingName")
            setTestMode(true)
        }

        // Starting here only happens when a network model for this adapter asks for it; otherwise
        // the first fetch starts the adapter through requestFetch.
        if (shouldStartOnInit()) {
            Logger.debug("$marketingName Adapter is being started during initialization.")
            start()
        }
    }

    /**
     * Runs on executorService; for an async adapter this method leaves awaitableStartResult unset,
     * and completing it is left to other code.
     */
    private fun finishStart() {
        onStart()
        if (!isAdapterStartAsync()) {
            startController.awaitableStartResult.set(true)
        }
    }

    /**
     * Idempotent: only the first call that wins the compare-and-set does any work, and every call
     * returns the same awaitableStartResult.
     */
    fun start(): SettableFuture<Boolean> {
        var isStartRequested = false
        // The compare-and-set makes concurrent callers race safely; the loser skips straight to
        // returning the shared future.
        if (startController.isStartRequested.compareAndSet(false, true)) {
            // Arms the timeout on the constrained future that awaitStartResult listens to, using
            // startTimeout in milliseconds as set by init().
            ConcurrencyErrors.withTimeout(
                startController.timeoutConstrainedStartResult,
                startController.executorService,
                startController.startTimeout,
                TimeUnit.MILLISECONDS
            )
            // Starting before init() completed gives a definitive false result; because the start
            // was already marked as requested, a later start() will not retry.
            if (!startController.isInitComplete.get()) {
                startController.awaitableStartResult.set(false)
            } else {
                isStartRequested = true
            }
        }

        // The timeout listener is registered before onStart() is queued, so a slow start is always
        // reported.
        if (isStartRequested) {
            awaitStartResult()
            executorService.execute { finishStart() }
        }
        return startController.awaitableStartResult
    }

    /**
     * True when the placements handler has models for this canonical name and at least one of them
     * reports startsOnInit(); an absent or empty model list gives false.
     */
    open fun shouldStartOnInit(): Boolean {
        return placementsHandler.networkModelsByNetwork[canonicalName]?.let { models ->
            models.isNotEmpty() && models.any { it.startsOnInit() }
        } ?: false
    }

    /**
     * NONE means isAllowedToRequest never restricts fetches while an ad is on screen.
     */
    open fun getFetchConstraintsWhileShowing(): FetchConstraintsWhileOnScreen = FetchConstraintsWhileOnScreen.NONE

    /**
     * True when there is no configuration, no value for keyName, or an empty value.
     */
    public fun isConfigEmpty(keyName: String): Boolean = configuration?.getValue(keyName)?.isEmpty() ?: true

    /**
     * The ad type must be among the adapter's capabilities; banners sized MREC additionally need
     * isMRECSupported(), every other request passes the second test.
     */
    public fun isFetchSupported(fetchOptions: FetchOptions): Boolean {
        return getAllAdTypeCapabilities().contains(fetchOptions.adType) &&
                if (fetchOptions.adType == Constants.AdType.BANNER &&
                        fetchOptions.internalBannerOptions?.bannerSize == BannerSize.MREC) {
                    isMRECSupported()
                } else {
                    true
                }
    }

    /**
     * FULL_SCREEN_INSTANCE checks only full-screen ad types, BANNER_INSTANCE only banners and ALL
     * every type, each through OnScreenAdFetchChecker with the tracker; NONE and unchecked types
     * are always allowed.
     */
    public fun isAllowedToRequest(fetchOptions: FetchOptions): Boolean {
        val constraints = getFetchConstraintsWhileShowing()
        val networkMarketingName = marketingName
        val networkCanonicalName = canonicalName
        val networkInstanceId = fetchOptions.networkInstanceId
        val adType = fetchOptions.adType
        return when (constraints) {
            FetchConstraintsWhileOnScreen.FULL_SCREEN_INSTANCE ->
                if (adType.isFullScreenAd()) {
                    OnScreenAdFetchChecker.canFetch(onScreenAdTracker, networkInstanceId, adType, networkCanonicalName, networkMarketingName)
                } else {
                    true
                }
            FetchConstraintsWhileOnScreen.BANNER_INSTANCE ->
                if (adType == Constants.AdType.BANNER) {
                    OnScreenAdFetchChecker.canFetch(onScreenAdTracker, networkInstanceId, adType, networkCanonicalName, networkMarketingName)
                } else {
                    true
                }
            FetchConstraintsWhileOnScreen.ALL ->
                OnScreenAdFetchChecker.canFetch(onScreenAdTracker, networkInstanceId, adType, networkCanonicalName, networkMarketingName)
            FetchConstraintsWhileOnScreen.NONE -> true
        }
    }

    /**
     * Returns null when no machine exists for the key or its state is not in wantedStates; the ad
     * is read while holding the machine's monitor.
     */
    public open fun getCachedAd(adType: Constants.AdType, networkInstanceId: String, wantedStates: Collection<FetchState>): CachedAd? {
        val stateMachine = findCachedStateMachine(adType, networkInstanceId, wantedStates) ?: return null
        return synchronized(stateMachine) { stateMachine.cachedAd }
    }

    /**
     * False before init(); otherwise true only if a ready or dirty machine holds an ad that still
     * reports isAvailable().
     */
    public fun isReady(adType: Constants.AdType, networkInstanceId: String): Boolean {
        if (!isInitialized) {
            return false
        }
        val stateList = listOf(FetchState.ready, FetchState.dirty)
        return getCachedAd(adType, networkInstanceId, stateList)?.run {
            isAvailable()
        } ?: false
    }

    /**
     * Same readiness test as isReady, but hands the whole state machine to transformer; null
     * covers both "not initialized" and "not ready".
     */
    public fun <T> isReadyWithExtraInfo(adType: Constants.AdType, networkInstanceId: String, transformer: (FetchStateMachine) -> T): T? {
        if (!isInitialized) {
            return null
        }
        val stateList = listOf(FetchState.ready, FetchState.dirty)
        return findCachedStateMachine(adType, networkInstanceId, stateList)
                ?.takeIf { stateMachine -> synchronized(stateMachine) { stateMachine.cachedAd }.isAvailable() }
                ?.let { transformer(it) }
    }

    /**
     * Only ready or dirty machines are shown; a found but unavailable ad is still removed and
     * reported as NOT_READY, and a missing machine yields a fresh AdDisplay that immediately emits
     * NOT_READY.
     */
    @CheckResult
    public fun show(adType: Constants.AdType, networkInstanceId: String, placementShow: PlacementShow): AdDisplay {
        Logger.debug("NetworkAdapter - show  \"$adType\" network instance id \"$networkInstanceId\"")

        val stateList = listOf(FetchState.ready, FetchState.dirty)

        // The return inside let leaves show() directly, so the fallback at the end is reached only
        // when no matching machine was found.
        getCachedAd(adType, networkInstanceId, stateList)?.let { ad ->
            return if (ad.isAvailable()) {
                Logger.debug("NetworkAdapter - show: ad is ready to be displayed")

                // For callback ads the removal from the cache and the listener wiring wait until
                // the ad invokes onShow with its AdDisplay; until then the machine stays cached.
                if (ad is CallbackCachedAd) {
                    ad.onShow = { adDisplay: AdDisplay ->
                        markAsShownAndDispatchUnavailability(adType, networkInstanceId)
                        attachAdDisplayListeners(adType, adDisplay, placementShow)
                    }
                    ad.show()
                } else {
                    // For other ads the machine is removed and listeners attached right after
                    // show() returns the AdDisplay.
                    ad.show().also {
                        markAsShownAndDispatchUnavailability(adType, networkInstanceId)

                        attachAdDisplayListeners(adType, it, placementShow)
                    }
                }
            } else {
                // An expired or otherwise unavailable ad is dropped from the cache too, so the
                // next fetch builds a new machine.
                markAsShownAndDispatchUnavailability(adType, networkInstanceId)

                Logger.debug("NetworkAdapter - show: ad is not valid anymore")
                AdDisplay.newBuilder().build().apply {
                    displayEventStream.sendEvent(DisplayResult.NOT_READY)
                }
            }
        }
        return AdDisplay.newBuilder().build().apply {
            displayEventStream.sendEvent(DisplayResult.NOT_READY)
        }
    }

    /**
     * Removes the machine and moves it to shown, then notifies availability listeners even when no
     * machine was cached for the key.
     */
    public fun markAsShownAndDispatchUnavailability(adType: Constants.AdType, networkInstanceId: String) {
        val cacheKey = FetchCacheKey(adType, networkInstanceId)
        fetchStateMap.stateMachines.remove(cacheKey)
                ?.transition(FetchState.shown)

        fireInstanceUnavailable(adType, networkInstanceId)
    }

    /**
     * Listeners accumulate per key until fireInstanceUnavailable clears them; the key concatenates
     * instance id and ad type name with no separator.
     */
    public fun addInstanceAvailabilityChange(instanceId: String, adType: Constants.AdType, listener: AvailabilityListener) {
        val key = instanceId + adType.name
        var listeners = instanceListeners[key]
        if (listeners == null) {
            listeners = ArrayList()
            instanceListeners[key] = listeners
        }
        listeners.add(listener)
    }

    /**
     * The listeners are copied and the stored list cleared before notifying, so a listener that
     * re-registers from its callback lands in the emptied list and waits for the next event.
     */
    private fun fireInstanceUnavailable(adType: Constants.AdType, instanceId: String) {
        instanceListeners[instanceId + adType.name]?.let { instanceListeners ->
            if (instanceListeners.isNotEmpty()) {
                val listeners = ArrayList<AvailabilityListener>(instanceListeners)
                instanceListeners.clear()

                listeners.forEach {
                    it.onInstanceUnavailable(adType, instanceId)
                }
            }
        }
    }

    /**
     * The call to muteAdsOnStart is deferred until the start result completes, whether it succeeds
     * or fails; both listener arguments are ignored.
     */
    public fun muteAds(mute: Boolean) {
        startController.awaitableStartResult.addListener(
            { _, _ ->
                muteAdsOnStart(mute)
            }, executorService
        )
    }

    /**
     * The second element of getTestModeInfo() is cast to Boolean and persisted; with the default
     * null info the mode is applied but nothing is stored.
     */
    public fun setTestModePersistently(enabled: Boolean) {
        setTestMode(enabled)
        val testModeInfo = getTestModeInfo()
        if (testModeInfo != null) {
            adapterStore.setTestModeEnabled(testModeInfo.second as Boolean)
        }
    }

    /**
     * Full-screen ads track the adapter's activities and, on each display event, register
     * impression and click screenshot handlers; banners route each display event to
     * onBannerDisplayResult instead.
     */
    public fun attachAdDisplayListeners(adType: Constants.AdType, adDisplay: AdDisplay, placementShow: PlacementShow) {
        if (adType.isFullScreenAd()) {
            adDisplay.listenForActivities(activities, activityProvider)
            // The impression listener and click subscription are added inside the display
            // subscription, so they are registered once per display event received.
            adDisplay.displayEventStream.subscribe(executorService) {
                adDisplay.adDisplayedListener.addListener(
                    { result, throwable ->
                        onFullscreenImpression(adType, placementShow, result, throwable)
                    }, executorService
                )
                adDisplay.clickEventStream.subscribe(executorService) {
                    fullscreenAdClickedAction(adType, placementShow, activityProvider.foregroundActivity)
                }
            }
        } else {
            adDisplay.displayEventStream.subscribe(executorService) { displayResult ->
                onBannerDisplayResult(
                    adDisplay,
                    placementShow,
                    displayResult
                )
            }
        }
    }

    /**
     * Checked in order: a failed start returns adapterNotStarted, a blocked on-screen constraint
     * returns SKIPPED_TMN_CONSTRAINTS, otherwise a cached or new state machine supplies the result
     * future; requestedTime stamps every FetchRequest.
     */
    public fun fetch(fetchOptions: FetchOptions): FetchRequest {
        val requestedTime = clockHelper.currentTimeMillis

        // A start still in progress does not count as failed; such fetches go on and wait for the
        // start inside requestFetch.
        if (hasAdapterFailedToStart()) {
            Logger.error("Adapter $marketingName has failed to start and will not be requested for instance ID: ${fetchOptions.networkInstanceId}")
            return FetchRequest(requestedTime).also {
                it.fetchResult.set(fetchResultFactory.adapterNotStarted)
            }
        }

        if (!isAllowedToRequest(fetchOptions)) {
            Logger.debug("NetworkAdapter - $marketingName can't request ad because it's currently showing and this network does not support requesting while showing")
            return FetchRequest(requestedTime).also {
                it.fetchResult.set(fetchResultFactory.getFailedFetchResult(FetchFailure.SKIPPED_TMN_CONSTRAINTS))
            }
        }

        synchronized(lock) {
            val stateMachine = getStateMachine(fetchStateMap, fetchOptions, requestedTime)
            // A new machine is in init; startFetch moves it to fetching, so a second call for the
            // same key sees it as already requested.
            val justCreated = stateMachine.currentState() == FetchState.init
            // Read before startFetch runs, so the first request for a new machine reports
            // cachedState false.
            val cachedState = isRequestCached(stateMachine)

            if (justCreated) {
                startFetch(stateMachine, fetchOptions)
            }

            // getStateMachine() can return an existing state machine or a new one,
            // so the FetchRequest always uses the machine's fetch result future
            val result = stateMachine.fetchFuture

            return FetchRequest(requestedTime, cachedState, result)
        }
    }

    /**
     * A cached machine is reused only if it matches the options, is not dirty or expired, is not
     * expired at fetchStartTime and, for banners, has the same size and adaptiveness; otherwise a
     * new machine replaces the cache entry.
     */
    public open fun getStateMachine(fetchStateMap: FetchStateMap, fetchOptions: FetchOptions, fetchStartTime: Long): FetchStateMachine {
        val cacheKey = FetchCacheKey(fetchOptions.adType, fetchOptions.networkInstanceId)
        var stateMachine = fetchStateMap.stateMachines[cacheKey]

        var shouldDiscard = true

        if (stateMachine != null && FetchStateMap.matchesOptions(stateMachine, fetchOptions)) {
            // In case it's dirty or expired a new request must be made
            val state: FetchState = synchronized(stateMachine) { stateMachine.state }
            // A matching machine is only kept when it is neither dirty nor expired, now or at
            // fetchStartTime. A banner must also have the same size and adaptiveness; anything
            // else gets a fresh machine.
            if (state != FetchState.dirty && !FetchStateMap.isExpired(stateMachine)) {
                // Banner sizes are compared by identity (!==), not with equals.
                val isAdBannerWithSizeDifferent = fetchOptions.adType == Constants.AdType.BANNER &&
                        fetchOptions.internalBannerOptions.bannerSize !== stateMachine.options.internalBannerOptions.bannerSize

                // in case of a banner request with different ad size or adaptiveness
                if (!isAdBannerWithSizeDifferent && !FetchStateMap.isExpiredAt(stateMachine, fetchStartTime) &&
                        !(fetchOptions.adType == Constants.AdType.BANNER &&
                                fetchOptions.internalBannerOptions.isAdaptive != stateMachine.options.internalBannerOptions.isAdaptive)) {
                    shouldDiscard = false
                }
            }
        }

        if (shouldDiscard) {
            stateMachine = null
        }

        if (stateMachine == null) {
            // Example: a PMN load gets -1; otherwise the matched model's
            // instance_no_response_cache value is used (defaulting to 120 when the key is
            // missing), and 120 is also used when no model matches the options.
            val expirationDuration: Int =
                if (fetchOptions.isPmnLoad) {
                    -1
                } else {
                    val configId = NetworkModels.find(fetchOptions)
                    if (configId != null) {
                        (configId.instanceConfig.get("instance_no_response_cache", 120) as Number).toInt()
                    } else {
                        120
                    }
                }

            stateMachine = FetchStateMachine(fetchOptions, fetchStateMap.resultFactory, fetchStartTime, expirationDuration)
            fetchStateMap.stateMachines[cacheKey] = stateMachine
        }
        return stateMachine
    }

    /**
     * Any state other than init means a fetch was already started for this machine.
     */
    public open fun isRequestCached(fetchStateMachine: FetchStateMachine): Boolean =
            synchronized(fetchStateMachine) {
                fetchStateMachine.state != FetchState.init
            }

    /**
     * Gives up when there is no foreground activity, for test suite requests, or when click
     * capture is off for this network and ad type; otherwise the reporter captures the activity
     * after clickDelay.
     */
    public open fun fullscreenAdClickedAction(adType: Constants.AdType, placementShow: PlacementShow, activity: Activity?) {
        if (activity == null) {
            Logger.warn("NetworkAdapter [Snoopy] - unable to take a pic, the activity is null")
            return
        }

        if (placementShow.placement.request().isTestSuiteRequest) {
            Logger.warn("NetworkAdapter [Snoopy] - unable to take a pic, the request was from the TestSuite")
            return
        }

        val adTransparencyScreenshots: AdTransparencyScreenshots = adTransparencyConfiguration.screenshots
        val networkTimings: NetworkTimings = adTransparencyScreenshots.timingsFor(network, adType)

        if (!networkTimings.isClickCaptureEnabled) return; // click screenshot capturing is disabled

        adImageReporter.fireFullscreenAdScreenshotCaptureWithDelay(
            activity,
            this,
            adType,
            adTransparencyScreenshots.clickDelay,
            adTransparencyScreenshots.captureOptions,
            adTransparencyScreenshots.timingsFor(network, adType).captureTimings,
            ScreenshotTrigger.CLICK,
            placementShow,
            networkTimings.clickOptions,
        )
    }

    /**
     * Captures only when the displayed result is true; errors and false results are ignored, and
     * the reporter gets the activityProvider rather than a specific activity.
     */
    private fun onFullscreenImpression(adType: Constants.AdType, placementShow: PlacementShow, result: Boolean?, throwable: Throwable?) {
        if (result == true) {
            val adTransparencyScreenshots: AdTransparencyScreenshots = adTransparencyConfiguration.screenshots
            val networkTimings: NetworkTimings = adTransparencyScreenshots.timingsFor(network, adType)

            if (!networkTimings.isImpressionCaptureEnabled) return; // impression screenshot capturing is disabled
            if (placementShow.placement.request().isTestSuiteRequest) return; // the request came from the TestSuite

            adImageReporter.fireFullscreenAdScreenshotCaptureWithDelay(
                activityProvider,
                this,
                adType,
                adTransparencyScreenshots.impressionDelay,
                adTransparencyScreenshots.captureOptions,
                adTransparencyScreenshots.timingsFor(network, adType).captureTimings,
                ScreenshotTrigger.IMPRESSION,
                placementShow,
                networkTimings.impressionOptions,
            )
        }
    }

    /**
     * Banner screenshots are wired only for successful display results that did not come from
     * destroying the banner and that carry a wrapper.
     */
    private fun onBannerDisplayResult(adDisplay: AdDisplay, placementShow: PlacementShow, displayResult: DisplayResult) {
        if (!displayResult.isSuccess) {
            Logger.debug("NetworkAdapter [Snoopy] - the banner display result is not successful, giving up")
            return
        }

        if (displayResult.wasBannerDestroyed) {
            Logger.debug("NetworkAdapter [Snoopy] - the banner display result is from a banner destroy, giving up")
            return
        }

        val bannerWrapper: BannerWrapper? = displayResult.bannerWrapper
        if (null == bannerWrapper) {
            Logger.debug("NetworkAdapter [Snoopy] - the banner wrapper was null, giving up")
            return
        }

        adDisplay.clickEventStream.subscribe(executorService) {
            onBannerClicked(placementShow, bannerWrapper)
        }

        adDisplay.adDisplayedListener.addListener(
            { result, throwable ->
                onBannerImpression(placementShow, bannerWrapper, result, throwable)
            }, executorService
        )
    }

    /**
     * Captures the real banner view after clickDelay, unless click capture is off for banners on
     * this network or the request came from the test suite.
     */
    private fun onBannerClicked(placementShow: PlacementShow, bannerWrapper: BannerWrapper) {
        Logger.debug("NetworkAdapter [Snoopy] - the banner was clicked")

        val adType = Constants.AdType.BANNER
        val adTransparencyScreenshots: AdTransparencyScreenshots = adTransparencyConfiguration.screenshots
        val networkTimings: NetworkTimings = adTransparencyScreenshots.timingsFor(network, adType)

        if (!networkTimings.isClickCaptureEnabled) return; // click screenshot capturing is disabled
        if (placementShow.placement.request().isTestSuiteRequest) return; // the request came from the TestSuite

        val banner: View = bannerWrapper.realBannerView

        adImageReporter.fireBannerAdScreenshotCaptureWithDelay(
            this,
            banner,
            adTransparencyScreenshots.clickDelay,
            adTransparencyScreenshots.captureOptions,
            adTransparencyScreenshots.timingsFor(network, adType).captureTimings,
            ScreenshotTrigger.CLICK,
            placementShow,
            networkTimings.clickOptions
        )
    }

    /**
     * Same checks as the fullscreen impression, but captures the banner's real view after
     * impressionDelay.
     */
    private fun onBannerImpression( placementShow: PlacementShow, bannerWrapper: BannerWrapper, result: Boolean?, throwable: Throwable?) {
        if (result == true) {
            val adType = Constants.AdType.BANNER
            val adTransparencyScreenshots: AdTransparencyScreenshots = adTransparencyConfiguration.screenshots
            val networkTimings: NetworkTimings = adTransparencyScreenshots.timingsFor(network, adType)

            if (!networkTimings.isImpressionCaptureEnabled) return; // impression screenshot capturing is disabled
            if (placementShow.placement.request().isTestSuiteRequest) return; // the request came from the TestSuite

            val banner: View = bannerWrapper.realBannerView

            adImageReporter.fireBannerAdScreenshotCaptureWithDelay(
                this,
                banner,
                adTransparencyScreenshots.impressionDelay,
                adTransparencyScreenshots.captureOptions,
                adTransparencyScreenshots.timingsFor(network, adType).captureTimings,
                ScreenshotTrigger.IMPRESSION,
                placementShow,
                networkTimings.impressionOptions
            )
        }
    }

    /**
     * Moves the machine to fetching before the request, then handles the outcome on
     * executorService through onFetchResult.
     */
    private fun startFetch(stateMachine: FetchStateMachine, options: FetchOptions) {
        val adType = options.adType

        Logger.debug("NetworkAdapter - fetch - $adType - Network: " +
                "${options.networkName} - Instance Id ${options.networkInstanceId}")
        stateMachine.transition(FetchState.fetching)

        requestFetch(options).addListener({ result, throwable ->
            onFetchResult(
                    options,
                    this,
                    adType,
                    stateMachine,
                    result,
                    throwable
            )
        }, executorService)
    }

    // this method is invoked whenever we get a fetch response (success/no fill) from ad network
    private fun onFetchResult(options: FetchOptions, adapter: NetworkAdapter, adType: Constants.AdType, stateMachine: FetchStateMachine, result: DisplayableFetchResult?, throwable: Throwable?) {
        // A fill requires a non-null result whose isSuccess is true; a null result with a
        // throwable, or an unsuccessful result, takes the no-fill branch.
        val succeeded = result?.isSuccess ?: false
        val cacheKey = FetchCacheKey(options.adType, options.networkInstanceId)

        if (succeeded) {
            Logger.debug("Network: ${adapter.canonicalName} - Marketing name: ${adapter.marketingName} returned a fill for $adType")

            val cachedAd: CachedAd = result!!.cachedAd
            // Reset no fills count, this instance has returned at least one fill
            val noFillCounter = adapter.fetchStateMap.noFillCounters[cacheKey]
            // getAndSet(0) resets consecutive no fills, so the next failure for this key counts
            // from 1 again.
            if ((noFillCounter?.getAndSet(0) ?: 0) > 0) {
                Logger.debug("NetworkAdapter - resetting the no fills counter for ["+adapter.marketingName+" "+adType+" instance "+options.networkInstanceId+"]")
            }

            // only store the ad if the state machine accepted the transition to ready
            if (stateMachine.transition(FetchState.ready)) {
                stateMachine.cachedAd = cachedAd
                stateMachine.fetchFuture.set(stateMachine.resultFactory.success)
            }

            // see if there is any expiration timer for this particular instance id
            val configId = NetworkModels.find(options)
            // Only a value of 0 or more from instance_fill_cache arms an expiry timer; a missing
            // key (default -1), a negative value or no matching model leaves the fill cached
            // without a timer.
            val fillExpirationTimerSec = configId?.let {
                (it.instanceConfig.get("instance_fill_cache", -1) as Number).toInt()
                        .takeIf { it >= 0 }
            }

            if (fillExpirationTimerSec != null) {
                Logger.debug("NetworkAdapter - setting instance fill cache expiration duration [" + adapter.marketingName + " " + options.adType + " instance " + options.networkInstanceId + "] to " + fillExpirationTimerSec + " sec")
                // A never-completed future wrapped with a timeout fires after
                // fillExpirationTimerSec seconds, and FillCacheExpiryListener then receives that
                // timeout.
                ConcurrencyErrors.listen(
                        ConcurrencyErrors.withTimeout(
                                SettableFuture.create<Any>(),
                                adapter.executorService,
                                fillExpirationTimerSec.toLong(),
                                TimeUnit.SECONDS
                        ),
                        adapter.executorService,
                        FillCacheExpiryListener(stateMachine, adapter, options, fillExpirationTimerSec)
                )
            }
        } else {
            Logger.debug("Network " + adapter.canonicalName + " - Marketing name: " + adapter.marketingName + " returned a no fill for $adType")
            if (throwable != null) {
                val errorMessage = throwable.message
                Logger.debug("NetworkAdapter - an error occurred for [" + adapter.marketingName + " " + adType + " instance " + options.networkInstanceId + "] - %$errorMessage")
            }

            // Listeners hear of the failure before failFetch changes the machine state and the
            // no-fill counter.
            adapter.fireInstanceUnavailable(adType, options.networkInstanceId)
            adapter.failFetch(stateMachine, options, adType, result, cacheKey)
        }
    }

    // the adapter is started on demand when a fetch arrives before it has started
    private fun requestFetch(options: FetchOptions): SettableFuture<DisplayableFetchResult> {
        // Always returns a new future that is completed from performNetworkFetch or from a failed
        // start.
        val result = SettableFuture.create<DisplayableFetchResult>()

        if (isAdapterStarted) {
            ConcurrencyErrors.forward(performNetworkFetch(options), result, executorService)
        } else {
            // start() may already be running or finished; a start result other than true completes
            // the fetch with ADAPTER_NOT_STARTED.
            val startRequestFuture = start()
            startRequestFuture.addListener({ startResult, _ ->
                if (startResult == true) {
                    ConcurrencyErrors.forward(performNetworkFetch(options), result, executorService)
                } else {
                    result.set(DisplayableFetchResult(FetchFailure.ADAPTER_NOT_STARTED))
                }
            }, executorService)
        }

        return result
    }

    public abstract fun performNetworkFetch(fetchOptions: FetchOptions): SettableFuture<DisplayableFetchResult>

    /**
     * Example with an instance_no_fill_backoff array of [0, 10, 30]: the first failure creates the
     * counter at 0, uses 0 and drops the machine; the second uses 10 seconds; the fifth (counter
     * 4) is clamped to 30.
     */
    private fun failFetch(stateMachine: FetchStateMachine, options: FetchOptions, adType: Constants.AdType, result: DisplayableFetchResult?, cacheKey: FetchCacheKey) {
        // A missing result falls back to a NO_FILL failure with the message "Unknown error".
        val fetchFailure: FetchFailure = result?.fetchFailure ?: FetchFailure(RequestFailure.NO_FILL, "Unknown error")
        val targetState = FetchState.failed

        if (stateMachine.transition(targetState)) {
            Logger.debug(stateMachine.options.networkName + " - " + stateMachine.options.adType + " - setting failure " + fetchFailure)
            stateMachine.fetchFuture.set(stateMachine.resultFactory.getFailedFetchResult(fetchFailure))
        }

        // no cooldown is applied when the failure was skipped because there was no activity
        var cooldownPeriod = -1
        // A SKIPPED_NO_ACTIVITY failure neither touches the counter nor starts a cooldown, so its
        // machine is dropped right away.
        if (fetchFailure.errorType != RequestFailure.SKIPPED_NO_ACTIVITY) {
            val noFills: Int

            // Get the number of consecutive no fills for this cache key. If none found, start at 0
            val noFillCounter: AtomicInteger? = fetchStateMap.noFillCounters[cacheKey]
            // The first failure for a key stores a counter at 0 and uses 0, so it picks the first
            // cooldown entry.
            if (noFillCounter == null) {
                fetchStateMap.noFillCounters[cacheKey] = AtomicInteger(0)
                noFills = 0
            } else {
                // Increment the value of no fills for the given instance
                noFills = noFillCounter.incrementAndGet()
            }

            Logger.debug("NetworkAdapter - $noFills consecutive no fills for [${this@NetworkAdapter.marketingName} $adType instance ${options.networkInstanceId}]")

            var isBackoffEnabled = false
            val configId = NetworkModels.find(options)

            // What's the back-off to be applied when there's no fill?
            val cooldowns = configId?.instanceConfig?.get("instance_no_fill_backoff") as IntArray?
            if (cooldowns != null && cooldowns.isNotEmpty()) {
                // If the number of consecutive no fills exceeds the highest cooldown period
                // use the highest cooldown period available
                val high = cooldowns.size - 1
                // The index is clamped to the last entry, so long failure streams keep the largest
                // configured cooldown.
                cooldownPeriod = cooldowns[if (noFills > high) high else noFills]
                isBackoffEnabled = true
            }

            if (!isBackoffEnabled) {
                Logger.debug("NetworkAdapter - The instance no fill backoff is disabled for [" + options.adType + " - " + options.networkInstanceId + "]")
                cooldownPeriod = -1
            }
        }

        // Only a positive cooldown is scheduled; a configured 0 behaves like no backoff and drops
        // the machine immediately.
        if (cooldownPeriod > 0) {
            Logger.debug("NetworkAdapter - setting a cooldown period of $cooldownPeriod seconds for [${this@NetworkAdapter.marketingName} $adType instance ${options.networkInstanceId}]")

            val period = cooldownPeriod
            executorService.schedule(Runnable {
                finishCooldown(period, adType, options, cacheKey, stateMachine)
            }, cooldownPeriod.toLong(), TimeUnit.SECONDS)
        } else {
            // Without a cooldown the state machine is dropped if it is still the current one
            val currentStateMachine = fetchStateMap.stateMachines[cacheKey]
            // The generation check keeps a newer machine, created by a later fetch for the same
            // key, from being removed by this older failure.
            if (currentStateMachine != null && currentStateMachine.generation == stateMachine.generation) {
                Logger.debug("NetworkAdapter - There's not gonna be a cooldown period for this no fill [" + this@NetworkAdapter.marketingName + " " + adType + " instance " + options.networkInstanceId + "]")
                val canceledStateMachine = fetchStateMap.stateMachines.remove(cacheKey)
                canceledStateMachine?.let { canceled ->
                    val failure = FetchFailure(RequestFailure.CANCELED, "The request was canceled")
                    if (canceled.transition(targetState)) {
                        Logger.debug(canceled.options.networkName + " - " + canceled.options.adType + " - setting failure " + failure)
                        canceled.fetchFuture.set(canceled.resultFactory.getFailedFetchResult(failure))
                    }
                }
            }
        }
    }

    /**
     * Runs after the cooldown and removes the failed machine so the next fetch for the key builds
     * a new one, unless a machine of another generation replaced it in the meantime.
     */
    private fun finishCooldown(cooldownPeriod: Int, adType: Constants.AdType, options: FetchOptions, cacheKey: FetchCacheKey, stateMachine: FetchStateMachine) {
        Logger.debug("NetworkAdapter - The cooldown period of $cooldownPeriod seconds for the no fill of [$marketingName $adType instance ${options.networkInstanceId}] elapsed, removing it from the cache")
        val currentStateMachine = fetchStateMap.stateMachines[cacheKey]
        if (currentStateMachine != null && currentStateMachine.generation == stateMachine.generation) {
            fetchStateMap.stateMachines.remove(cacheKey)?.let { canceled ->
                val failure = FetchFailure(RequestFailure.CANCELED, "The request was canceled")
                if (canceled.transition(FetchState.failed)) {
                    Logger.debug(canceled.options.networkName + " - " + canceled.options.adType + " - setting failure " + failure)
                    canceled.fetchFuture.set(canceled.resultFactory.getFailedFetchResult(failure))
                }
            }
        } else {
            Logger.debug("NetworkAdapter - The cooldown period of $cooldownPeriod seconds for the no fill of [$marketingName $adType instance ${options.networkInstanceId}] elapsed, but the state machine is not the same, not doing anything")
        }
    }

    /**
     * The state is read while holding the machine's monitor; only a machine in one of wantedStates
     * is returned.
     */
    private fun findCachedStateMachine(adType: Constants.AdType, networkInstanceId: String, wantedStates: Collection<FetchState>): FetchStateMachine? {
        val stateMachine = fetchStateMap.stateMachines[FetchCacheKey(adType, networkInstanceId)] ?: return null
        val state: FetchState = synchronized(stateMachine) { stateMachine.state }
        return if (wantedStates.contains(state)) stateMachine else null
    }

    /**
     * Returns false at the first activity missing from the package and logs it; an adapter with no
     * activities passes.
     */
    public fun checkActivities(context: Context?): Boolean {
        activities.forEach { name ->
            if (!Utils.activityExistsInPackage(context, name)) {
                Logger.warn("Activity $name is missing from your manifest and is required for $marketingName")
                return false
            }
        }
        return true
    }

    /**
     * False while the start is pending; true once the start result is done and getValueOrDefault
     * with default false does not give true.
     */
    public fun hasAdapterFailedToStart(): Boolean =
            startController.awaitableStartResult.isDone &&
                    !ConcurrencyErrors.getValueOrDefault(startController.awaitableStartResult, false)

    /**
     * Returns the final result once done; before that it returns the future armed with the start
     * timeout.
     */
    public fun getTimeoutConstrainedAdapterStartedFuture(): SettableFuture<Boolean> {
        return if (startController.awaitableStartResult.isDone) {
            startController.awaitableStartResult
        } else {
            startController.timeoutConstrainedStartResult
        }
    }

    /**
     * Notified when a cached ad of an instance is no longer available
     */
    interface AvailabilityListener {
        fun onInstanceUnavailable(adType: Constants.AdType, networkInstanceId: String)
    }

    public companion object {
        /**
         * One adapter instance per concrete class, filled by createAdapterFromKlass.
         */
        private val networkAdapterSingletons = HashMap<Class<*>, NetworkAdapter>()

        @JvmStatic
        fun <T : NetworkAdapter> createAdapterFromKlass(
                adapterClass: Class<T>,
                context: Context,
                activityProvider: ActivityProvider,
                executorService: ScheduledExecutorService,
                uiThreadExecutorService: ExecutorService,
                locationProvider: LocationProvider,
                clockHelper: Utils.ClockHelper,
                fetchResultFactory: FetchResult.Factory,
                screenUtils: ScreenUtils,
                fairBidListenerHandler: FairBidListenerHandler,
                adImageReporter: IAdImageReporter,
                genericUtils: Utils,
                deviceUtils: DeviceUtils,
                placementsHandler: IPlacementsHandler,
                onScreenAdTracker: OnScreenAdTracker,
                user: IUser,
        ): T? {
            // A cached instance is returned without building a new one, so the arguments of later
            // calls are ignored.
            var instance = networkAdapterSingletons[adapterClass] as T?
            if (null == instance) {
                try {
                    // The subclass must declare a public constructor with exactly these fifteen
                    // parameter types in this order.
                    instance = adapterClass.getConstructor(
                            Context::class.java,
                            ActivityProvider::class.java,
                            Utils.ClockHelper::class.java,
                            FetchResult.Factory::class.java,
                            IAdImageReporter::class.java,
                            ScreenUtils::class.java,
                            ScheduledExecutorService::class.java,
                            ExecutorService::class.java,
                            LocationProvider::class.java,
                            Utils::class.java,
                            DeviceUtils::class.java,
                            FairBidListenerHandler::class.java,
                            IPlacementsHandler::class.java,
                            OnScreenAdTracker::class.java,
                            IUser::class.java
                    ).newInstance(
                            context,
                            activityProvider,
                            clockHelper,
                            fetchResultFactory,
                            adImageReporter,
                            screenUtils,
                            executorService,
                            uiThreadExecutorService,
                            locationProvider,
                            genericUtils,
                            deviceUtils,
                            fairBidListenerHandler,
                            placementsHandler,
                            onScreenAdTracker,
                            user,
                    )
                    // Cached only after construction succeeded.
                    networkAdapterSingletons[adapterClass] = instance
                } catch (error: Throwable) {
                    // Any failure is traced and null returned; nothing is cached, so the next call
                    // tries the construction again.
                    Logger.trace(error)
                }
            }

            return instance
        }
    }

}
