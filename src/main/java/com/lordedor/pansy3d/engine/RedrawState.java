/*
 * Flag set by the render thread, cleared by the renderer after loadNext.
 */
package com.lordedor.pansy3d.engine;

final class RedrawState {
	final TransitionEngine engine;
	boolean redrawRequested;

	public RedrawState(TransitionEngine aEngine) {
		this.engine = aEngine;
		this.redrawRequested = false;
	}
}
