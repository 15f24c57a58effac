/*
 * Listener meant for an AnimatedFlipper animation; it keeps the flipper reference, but its start,
 * repeat and end callbacks are all empty, so attaching it changes nothing.
 */
package com.fenvidor.android.spopup.view;

import android.view.animation.Animation;

public final class FlipperAnimationListener implements Animation.AnimationListener {

	final AnimatedFlipper flipper;

	public FlipperAnimationListener(AnimatedFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
