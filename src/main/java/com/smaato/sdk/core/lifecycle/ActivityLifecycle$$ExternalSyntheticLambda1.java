/*
 * Uses the same id-driven dispatch as its sibling consumers, with seven branches. Id 0 tells the
 * passed Lifecycle.Observer that the captured ActivityLifecycle started. Ids 1 to 5 and the
 * default each forward the captured object and the argument to a static helper on another class.
 * Which side is captured differs by branch: usually the captured value is the receiver, but in the
 * default branch the captured Surface is the first helper argument and the presenter arrives as
 * the argument.
 */
package com.smaato.sdk.core.lifecycle;

import android.view.Surface;
import android.view.View;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerPresenter;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;

// Shared consumer whose behaviour is selected by the id passed at construction.
public final class ActivityLifecycle$$ExternalSyntheticLambda1 implements Consumer {
    /**
     * Ids 0 to 5 pick explicit branches; every other value, including negatives, runs the default
     * branch.
     */
    public final int lambdaId;
    public final Object captured;

    public ActivityLifecycle$$ExternalSyntheticLambda1(Object captured, int lambdaId) {
        this.lambdaId = lambdaId;
        this.captured = captured;
    }

    public final void accept(Object argument) {
        int id = this.lambdaId;
        Object target = this.captured;
        switch (id) {
            case 0:
                ((Lifecycle.Observer) argument).onStart((ActivityLifecycle) target);
                return;
            case 1:
                BannerModuleInterface.$r8$lambda$BTiqprP4FxZeEU8_0aLZTEq_qLI((BannerModuleInterface) target, (DiRegistry) argument);
                return;
            case 2:
                ViewVisibilityObserver.$r8$lambda$B4MuOg_ZkCi8x8PFd7GHE6LcTLA((ViewVisibilityObserver) target, (View) argument);
                return;
            case 3:
                EventListenerNotifications.$r8$lambda$u_EfDqQxivNnpAwmlEYYqsU4OdM((EventListenerNotifications) target, (EventListener) argument);
                return;
            case 4:
                // Here the captured value is a String rather than a receiver object, and the
                // argument must be a BiConsumer; the helper takes them in that order.
                MraidJsMethods.$r8$lambda$NbRF9G6g5hcZ4kQwSYBxjdxSmkQ((String) target, (BiConsumer) argument);
                return;
            case 5:
                MraidPresenterImpl.$r8$lambda$Eu72psJGgiwyw_lsz4zZNcnd1T0((MraidPresenterImpl) target, (RichMediaAdContentView) argument);
                return;
            default:
                // Reached for any id outside 0 to 5, so a mismatched id lands here and fails on
                // the Surface cast.
                VideoPlayerView.$r8$lambda$J5x1m_HZs9UDgIFpKApn8jC3hnQ((Surface) target, (VideoPlayerPresenter) argument);
                return;
        }
    }
}
