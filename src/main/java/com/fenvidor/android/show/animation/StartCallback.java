/*
 * Receives the transition engine's start and end events for SlideTransitionAnimator. On start it
 * marks GL as running with a pending first frame, shows the controls and plays the current slide's
 * transition. If any step throws, or when the engine ends, the flags fall back to the failed
 * state.
 */
package com.fenvidor.android.show.animation;

import com.lordedor.sidetransition.SideTransitionListener;
import com.fenvidor.android.show.ShowActivity;

final class StartCallback extends SideTransitionListener { final SlideTransitionAnimator owner;

    public StartCallback(SlideTransitionAnimator animator) {
        this.owner = animator;
    }

    @Override
    public final void onStart() {
        try {
            owner.glStarted = true;
            owner.pendingStart = true;
            owner.failed = false;
            ShowActivity.refreshSlideShow();

            owner.activity.getSlideShowManager().showControls();
            owner.playTransition(owner.slideIndex, false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        owner.glStarted = false;
        owner.pendingStart = false;
        owner.failed = true;
    }

    @Override
    public final void onEnd() {
        owner.glStarted = false;
        owner.pendingStart = false;
        owner.failed = true;
    }
}
