/*
 * Registers itself with a slide transition animator when constructed, and starts the screen's
 * animation for every slide index the animator reports.
 */
package com.fenvidor.android.show.animation;

public final class SlideShowBinder implements SlideIndexListener {
	private SlideTransitionAnimator source; // slide show provider
	private SlideShowScreen target;

	public SlideShowBinder(SlideTransitionAnimator source, SlideShowScreen target) {
		this.source = source;
		this.target = target;
		this.source.addListener(this);
	}

	@Override
	public void onIndexChanged(int currentIndex) {
		this.target.startAnimation(currentIndex);
	}
}
