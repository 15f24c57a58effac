package com.lordedor.pansy3d.engine.scene;

/**
 * This is just a struct for storing a scene object. 
 *
 */
final class SceneHolder {

	/**
	 * Back-reference fixed at construction. Each Scene creates one holder for itself.
	 */
	final Scene scene;

	public SceneHolder( final Scene scene ) {
		this.scene = scene;
		return;
	}
}
