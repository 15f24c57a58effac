/*
 * Callback with one no-argument method, onStep, for implementers to react to a step.
 */
package com.fenvidor.android.show.animation;

public interface OnStepListener {
	public void onStep();
}
