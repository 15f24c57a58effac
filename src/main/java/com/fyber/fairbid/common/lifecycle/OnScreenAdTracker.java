/*
 * Keeps a live set of the network models whose ads are on screen, along with the placement id and
 * a numeric state for the fullscreen ad being shown. Ad events arriving through onEvent and the
 * futures and display event stream of each AdDisplay feed the static handle methods, which run on
 * the shared executor. Those handlers add models to the set, remove them, or move the fullscreen
 * placement between set and cleared. Callers can ask whether a given instance is on screen, read
 * the fullscreen placement, or queue a callback that runs once any ad is on screen.
 */
package com.fyber.fairbid.common.lifecycle;

import com.fyber.fairbid.AdEvent;
import com.fyber.fairbid.AdClosedEvent;
import com.fyber.fairbid.AdShownEvent;
import com.fyber.fairbid.ClickEvent;
import com.fyber.fairbid.DisplayEvent;
import com.fyber.fairbid.ErrorEvent;
import com.fyber.fairbid.FullscreenState;
import com.fyber.fairbid.FullscreenStateFormatter;
import com.fyber.fairbid.ImpressionEvent;
import com.fyber.fairbid.AdInstance;
import com.fyber.fairbid.EventStreamExtensionsKt;
import com.fyber.fairbid.FutureListenersKt;
import com.fyber.fairbid.PlacementShow;
import com.fyber.fairbid.common.concurrency.ConcurrencyErrors;
import com.fyber.fairbid.common.concurrency.SettableFuture;
import com.fyber.fairbid.internal.Constants;
import com.fyber.fairbid.internal.Logger;
import com.fyber.fairbid.mediation.NetworkResult;
import com.fyber.fairbid.mediation.display.NetworkModel;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tracks the ads that are currently on screen by listening to the ad display futures
 * and the different [DisplayResult]s.
 */
public final class OnScreenAdTracker implements EventStream.EventListener<AdEvent> {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Holds an atomic placement id, where Integer.MIN_VALUE means no fullscreen placement, and an
     * integer state. The handlers set the state to 2 when an ad is shown, 3 when its activity
     * starts or its first display succeeds, and 1 when it is cleared.
     */
    @NotNull
    public final FullscreenState fullscreenState;
    /**
     * Copy-on-write, so handlers on executor threads can add and remove entries while other
     * threads stream over it in isInstanceOnScreen and the debug logs. An entry that is already
     * present is not added a second time.
     */
    @NotNull
    public final CopyOnWriteArraySet<NetworkModel> onScreenAds;
    /**
     * An immutable list that is swapped for a new one under the tracker's monitor, never changed
     * in place. It stays empty until runOnAdOnScreen queues a callback, and it is drained when an
     * ad is added to onScreenAds.
     */
    @NotNull
    public List<? extends Function0<Unit>> pendingOnScreenCallbacks = CollectionsKt.emptyList();
    @NotNull
    public final ScheduledExecutorService executorService;

    /**
     * Starts with no ads on screen and no pending callbacks. Every listener registered later runs
     * on the given executor.
     */
    public OnScreenAdTracker(@NotNull ScheduledExecutorService executorService) {
        this.executorService = executorService;
        this.onScreenAds = new CopyOnWriteArraySet<>();
        this.fullscreenState = new FullscreenState();
    }

    @NotNull
    public final ScheduledExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Returns if the [instanceId] of the [Constants.AdType] and from [networkCanonicalName] is onScreen.
     */
    public final boolean isInstanceOnScreen(
            @NotNull final String instanceId,
            @NotNull final Constants.AdType adType,
            @NotNull final String networkCanonicalName) {
        // True if any tracked model matches all three keys. Objects.equals lets a null instance id
        // or name match only another null, and adType is an enum compared by identity.
        final boolean isOnScreen = onScreenAds.stream().anyMatch(networkModel -> {
            return Objects.equals(networkModel.getInstanceId(), instanceId)
                    && networkModel.adType == adType
                    && Objects.equals(networkModel.getName(), networkCanonicalName);
        });

        Logger.debug(
            "OnScreenAdTracker - isInstanceOnScreen? " +
            "(instanceId: " + instanceId + ", adType " + adType + ") " +
            "from networkToTrack: " + networkCanonicalName + " -> " + isOnScreen
        );
        return isOnScreen;
    }

    /**
     * Returns a pair of the placementId of the fullscreenAd on screen, and the state of it.
     */
    @Nullable
    public final Pair onScreenFullscreenPlacementId() {
        // A value of Integer.MIN_VALUE means the placement was cleared, or never set, so it is
        // turned into null. For example, after an AdShownEvent for placement 42 the result is
        // Pair(42, format(2)). After that placement's close the result is null.
        Number placementId = fullscreenState.placementId.get();
        if (placementId.intValue() == Integer.MIN_VALUE) {
            placementId = null;
        }

        if (placementId != null) {
            return new Pair(placementId.intValue(), FullscreenStateFormatter.format(fullscreenState.state));
        } else {
            return null;
        }
    }

    /**
     * Attaches the display and close listeners of one show, and is called for each AdShownEvent.
     * Calling it twice for the same AdDisplay attaches the listeners twice.
     */
    public final void registerForEvents(
            @NotNull final PlacementShow placementShow,
            @NotNull final AdDisplay adDisplay) {
        observeDisplay(placementShow, adDisplay);
        observeClose(placementShow, adDisplay);
    }

    /**
     * If an ad is already on screen, the callback runs at once on the caller's thread. Otherwise
     * it waits until an ad is added to onScreenAds.
     */
    public final void runOnAdOnScreen(@NotNull final Function0<Unit> onAdOnScreen) {
        Logger.debug("OnScreenAdTracker - registering onAdOnScreen callback");
        boolean runNow;
        // The check and the queueing share the monitor with the drain in the handlers. A handler
        // adds to onScreenAds before it drains, so the callback is either queued before the drain
        // and picked up by it, or it sees a non-empty set and runs now. It cannot be lost between
        // the two.
        synchronized (this) {
            runNow = !onScreenAds.isEmpty();
            if (!runNow) {
                pendingOnScreenCallbacks = CollectionsKt.plus(pendingOnScreenCallbacks, onAdOnScreen);
            }
        }
        // Runs outside the lock so the callback cannot block the handlers that drain the queue.
        if (runNow) {
            onAdOnScreen.invoke();
        }
    }

    @Override
    public void onEvent(@NotNull final AdEvent event) {

        // Impression, click, error and display events change nothing. Only close and shown events
        // are handled below.
        if (!((event instanceof ImpressionEvent) ||
                (event instanceof ClickEvent) ||
                (event instanceof ErrorEvent) ||
                (event instanceof DisplayEvent))) {
            if (event instanceof AdClosedEvent) {
                AdClosedEvent adClosedEvent = (AdClosedEvent) event;
                AdInstance adInstance = adClosedEvent.adInstance;
                // Either a missing ad instance or a missing network result skips the removal, but
                // the fullscreen placement is still cleared below.
                if (adInstance != null) {
                    NetworkResult networkResult = adInstance.getNetworkResult();
                    if (networkResult != null) {
                        onScreenAds.remove(networkResult.getNetworkModel());
                    }
                }

                AdClosedEvent adClosedEventIfFullscreen = !adClosedEvent.placement.isFullScreenAd() ? null : adClosedEvent;
                if (!(adClosedEventIfFullscreen == null)) {
                    // Clears the placement only if it still holds this event's id. A late close
                    // for an earlier placement therefore leaves the current fullscreen placement,
                    // and its state, as they are.
                    if (fullscreenState.placementId.compareAndSet(adClosedEventIfFullscreen.placementId, Integer.MIN_VALUE)) {
                        fullscreenState.state = 1;
                    }
                }
            } else if (event instanceof AdShownEvent) {
                AdShownEvent adShowEvent = (AdShownEvent) event;
                // Listeners are attached before the fullscreen state is set to 2, so later future
                // and stream results can move it to 3 or 1.
                registerForEvents(adShowEvent.placementShow, adShowEvent.adDisplay);

                AdShownEvent adShowEventIfFullscreen = !adShowEvent.placement.isFullScreenAd() ? null : adShowEvent;
                if (!(adShowEventIfFullscreen == null)) {
                    fullscreenState.placementId.set(adShowEventIfFullscreen.placementId);
                    fullscreenState.state = 2;
                }
            }
        }
    }

    public final void observeDisplay(
            final PlacementShow placementShow,
            final AdDisplay adDisplay) {

        // adDisplay.activityStarted is used to know when the activityStarted event arrives
        SettableFuture.Listener<String> activityStartedListener =
                (String adInstanceId, Throwable error) -> {
                    // The future completes with an ad instance id or an error, and either way the
                    // handler marks this show's network model as on screen.
                    handleActivityStarted(placementShow, this, adInstanceId, error);
                };
        FutureListenersKt.addListener(
                adDisplay.activityStarted, "<this>",
                executorService, "executor",
                activityStartedListener, "listener",
                activityStartedListener, executorService
        );

        // adDisplay.adDisplayedListener is used to know if the ad got displayed
        SettableFuture.Listener<Boolean> adDisplayedListener =
                (adDisplayed, error) -> {
                    // Receives true, false or null together with an error. The handler adds the
                    // model on true and removes it otherwise.
                    handleAdDisplayed(placementShow, this, adDisplayed, error);
                };
        FutureListenersKt.addListener(
                adDisplay.adDisplayedListener, "<this>",
                executorService, "executor",
                adDisplayedListener, "listener",
                adDisplayedListener, executorService
        );

        PlacementShow placementShowIfFullscreen = !placementShow.placement.getAdUnit().isFullScreenAd() ? null : placementShow;
        if (placementShowIfFullscreen != null) {
            // the first display result of a fullscreen ad updates its fullscreen state
            EventStreamExtensionsKt.addListener(
                    adDisplay.displayEventStream,
                    executorService,
                    (displayResult) -> {
                        // Fullscreen shows only; banner and other shows never reach
                        // handleDisplayResult.
                        handleDisplayResult(adDisplay, this, placementShowIfFullscreen, displayResult);
                    }
            );
        }
    }

    public final void observeClose(
            final PlacementShow placementShow,
            final AdDisplay adDisplay) {
        // adDisplay.closeListener is used to know when the close event arrives
        SettableFuture.Listener<Boolean> closeListener =
                (adClosed, error) -> {
                    // Every completion of the close future, including a failed or timed-out one,
                    // removes the model from the on-screen set.
                    handleCloseEvent(placementShow, this, adClosed, error);
                };
        FutureListenersKt.addListener(
                adDisplay.closeListener, "<this>",
                executorService, "executor",
                closeListener, "listener",
                closeListener, executorService
        );

        // adDisplay.displayEventStream is used for being notified when a banner has been destroyed
        // in order to remove it from the currently onScreen ads
        EventStreamExtensionsKt.addListener(
                adDisplay.displayEventStream,
                executorService,
                (displayResult) -> {
                    handleBannerResult(placementShow, this, displayResult);
                }
        );
    }

    public static final void handleActivityStarted(
            final PlacementShow placementShow,
            final OnScreenAdTracker tracker,
            final String adInstanceId,
            final Throwable error) {

        // With no network model, nothing is added and no callbacks run, but the fullscreen
        // placement is still set below.
        NetworkModel networkToTrack = placementShow.getNetworkModel();

        if (networkToTrack != null) {
            String networkCanonicalName = networkToTrack.getName();

            Logger.debug("OnScreenAdTracker - activityStarted for (" +
                         networkCanonicalName + "). Current ads on screen: " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
            );
            // Added before pending callbacks are drained, so a concurrent runOnAdOnScreen call
            // either runs at once or is queued in time for this drain.
            tracker.onScreenAds.add(networkToTrack);
            Logger.debug("OnScreenAdTracker - ads on screen for (" +
                         networkCanonicalName + ") after activityStarted: " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
            );

            Logger.debug("OnScreenAdTracker - running runOnAdOnScreenCallbacks callbacks for network " + networkCanonicalName);
            List<Function0<Unit>> toRun;
            // Takes the pending list and empties it in one step under the same monitor as
            // runOnAdOnScreen, so each queued callback is run by only one drain.
            synchronized (tracker) {
                toRun = CollectionsKt.toList(tracker.pendingOnScreenCallbacks);
                tracker.pendingOnScreenCallbacks = CollectionsKt.emptyList();
            }
            // Callbacks run outside the lock on the executor thread, in the order they were
            // queued.
            toRun.forEach(it -> it.invoke());
        }

        PlacementShow placementShowIfFullscreen = !placementShow.placement.getAdUnit().isFullScreenAd() ? null : placementShow;
        if (!(placementShowIfFullscreen == null)) {
            // Unlike the clears, this sets the placement unconditionally, replacing whatever
            // fullscreen placement was recorded.
            tracker.fullscreenState.placementId.set(placementShowIfFullscreen.placement.getPlacementId());
            tracker.fullscreenState.state = 3;
        }
    }

    public static final void handleCloseEvent(
            final PlacementShow placementShow,
            final OnScreenAdTracker tracker,
            final Boolean adClosedViaCallback,
            final Throwable error) {

        NetworkModel networkToTrack = placementShow.getNetworkModel();
        if (networkToTrack != null) {

            tracker.onScreenAds.remove(networkToTrack);
            String networkCanonicalName = networkToTrack.getName();
            // A timeout is found either as the error itself or as its direct cause, one level
            // deep. It only affects the log text, for example "[timeout of 5 SECONDS] ".
            ConcurrencyErrors.TimeoutError timeoutErrorIfPresent =
                    ((error instanceof ConcurrencyErrors.TimeoutError) ? true : false) ? (ConcurrencyErrors.TimeoutError) error : null;
            if (timeoutErrorIfPresent == null) {
                Throwable innerError = error == null ? null : error.getCause();
                timeoutErrorIfPresent =
                        ((innerError instanceof ConcurrencyErrors.TimeoutError) ? true : false) ? (ConcurrencyErrors.TimeoutError) innerError : null;
            }
            // Stays empty when no timeout error is found, so the log reads "close event received
            // for ...".
            String timeoutMessage = "";
            if (timeoutErrorIfPresent != null) {
                timeoutMessage = "[timeout of " + timeoutErrorIfPresent.timeout + " " + timeoutErrorIfPresent.timeUnit.name() + "] " ;
            }
            Logger.debug("OnScreenAdTracker - close event " +
                         timeoutMessage +
                         "received for (" +
                         networkCanonicalName + "). Current ads on screen: " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList()) + ". Removing " +
                         networkToTrack.getInstanceId()
            );

            tracker.onScreenAds.remove(networkToTrack);
            Logger.debug("OnScreenAdTracker - ads on screen for (" +
                         networkCanonicalName + ") after close event: " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
            );
        }

        PlacementShow placementShowIfFullscreen = !placementShow.placement.getAdUnit().isFullScreenAd() ? null : placementShow;
        if (!(placementShowIfFullscreen == null)) {
            // The compare-and-set clears only this show's own placement, so closing an older
            // fullscreen show does not clear a newer one that has replaced it.
            if (tracker.fullscreenState.placementId.compareAndSet(
                    placementShowIfFullscreen.placement.getPlacementId(),
                    Integer.MIN_VALUE)) {
                tracker.fullscreenState.state = 1;
            }
        }
    }

    public static final void handleAdDisplayed(
            final PlacementShow placementShow,
            final OnScreenAdTracker tracker,
            final Boolean adDisplayed,
            final Throwable error) {

        NetworkModel networkToTrack = placementShow.getNetworkModel();
        if (networkToTrack != null) {
            String networkCanonicalName = networkToTrack.getName();
            Logger.debug("OnScreenAdTracker - adDisplayed event received for (" +
                         networkCanonicalName + ") with status " +
                         adDisplayed + ". Current ads on screen: " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
            );

            Logger.debug("OnScreenAdTracker - networkToTrack before event: (" +
                         networkCanonicalName + ")"
            );

            // Only an explicit true counts as displayed. Both false and null remove the model.
            if (Boolean.TRUE.equals(adDisplayed)) {
                Logger.debug("OnScreenAdTracker - adding " + networkToTrack.getInstanceId() + " to ads on screen");
                tracker.onScreenAds.add(networkToTrack);

                Logger.debug("OnScreenAdTracker - running runOnAdOnScreenCallbacks callbacks for network " + networkCanonicalName);
                List<Function0<Unit>> toRun;
                // Drains under the monitor after the add, the same as in handleActivityStarted, so
                // any callback queued before this point runs exactly once here.
                synchronized (tracker) {
                    toRun = CollectionsKt.toList(tracker.pendingOnScreenCallbacks);
                    tracker.pendingOnScreenCallbacks = CollectionsKt.emptyList();
                }
                toRun.forEach(it -> it.invoke());
            } else {
                Logger.debug("OnScreenAdTracker - removing " + networkToTrack.getInstanceId() + " from ads on screen");
                tracker.onScreenAds.remove(networkToTrack);
            }

            Logger.debug("OnScreenAdTracker - networkToTrack after event: (" +
                    networkCanonicalName + ")"
            );

            Logger.debug("OnScreenAdTracker - ads on screen for (" +
                         networkCanonicalName + ") after adDisplayedListener event with value " + adDisplayed + ": " +
                         tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
            );
        }

        PlacementShow placementShowIfFullscreen = !placementShow.placement.getAdUnit().isFullScreenAd() ? null : placementShow;
        // Clears the fullscreen placement only for a fullscreen show whose result is false and not
        // null. A true or null result leaves the fullscreen state untouched.
        if (!((placementShowIfFullscreen == null) || (adDisplayed == null) || adDisplayed)) {
            if (tracker.fullscreenState.placementId.compareAndSet(
                    placementShowIfFullscreen.placement.getPlacementId(),
                    Integer.MIN_VALUE)) {
                tracker.fullscreenState.state = 1;
            }
        }
    }

    /**
     * Removes a destroyed banner from the onScreen ads.
     */
    public static final void handleBannerResult(
            final PlacementShow placementShow,
            final OnScreenAdTracker tracker,
            final DisplayResult displayResult) {
        // ignore everything but banner events
        if (!displayResult.isBannerResult()) return;

        // Without a network model there is nothing in onScreenAds to remove, so the event is
        // dropped.
        NetworkModel networkModel = placementShow.getNetworkModel();
        if (networkModel == null) {
            return;
        } else {
            String networkCanonicalName = networkModel.getName();
            Logger.debug("OnScreenAdTracker - event " +
                            displayResult +
                            " from display event stream received for (" +
                            networkCanonicalName +
                            "). Processing only if it's 'wasBannerDestroyed' -? " +
                            displayResult.getWasBannerDestroyed()
            );
            // Other banner results only produce the log lines. The model stays in the on-screen
            // set until a destroyed result or a close event arrives.
            if (displayResult.getWasBannerDestroyed()) {
                tracker.onScreenAds.remove(networkModel);

                Logger.debug("OnScreenAdTracker - ads on screen for (" +
                        networkCanonicalName + ") after 'wasBannerDestroyed'' event: " +
                        tracker.onScreenAds.stream().map(NetworkModel::getInstanceId).collect(Collectors.toList())
                );
            }
            Logger.debug("OnScreenAdTracker - networkToTrack after event: (" +
                    networkCanonicalName + ")"
            );
        }
    }

    /**
     * Updates the fullscreen state from the first display result: set on success,
     * cleared if the display timed out.
     */
    public static final void handleDisplayResult(
            final AdDisplay adDisplay,
            final OnScreenAdTracker tracker,
            final PlacementShow placementShow,
            final DisplayResult displayResult) {

        // Acts only while the display event stream reports exactly one event, so every later
        // result is ignored for the fullscreen state.
        int eventsCount = adDisplay.displayEventStream.getEventsCount();
            if (eventsCount == 1) {
                if (displayResult.isSuccess()) {
                    // A successful first result sets both the placement id and state 3
                    // unconditionally, the same as activity start.
                    tracker.fullscreenState.placementId.set(placementShow.placement.getPlacementId());
                    tracker.fullscreenState.state = 3;
                } else {
                    DisplayResult.Error error = displayResult.getError();
                    DisplayResult.ErrorType errorType = error == null ? null : error.getErrorType();
                    // Only a TIMEOUT error clears the placement. A result with no error object, or
                    // any other error type, leaves the fullscreen state unchanged.
                    boolean displayTimedout = errorType == DisplayResult.ErrorType.TIMEOUT;
                    if (displayTimedout) {
                        // Guarded like the close paths, so a timeout for this placement does not
                        // clear a different fullscreen placement set since.
                        if (tracker.fullscreenState.placementId.compareAndSet(
                                placementShow.placement.getPlacementId(),
                                Integer.MIN_VALUE)) {
                            tracker.fullscreenState.state = 1;
                        }
                    }
                }
            }
    }

    /**
     * Has no members. The static Companion field refers to the only instance this class creates.
     */
    public static final class Companion {}
}
