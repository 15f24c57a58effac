/*
 * Base scene for subclasses: init keeps the frame timer, resize hands the surface size to the
 * camera to rebuild its matrices, and update and draw are empty hooks.
 */
package com.lordedor.pansy3d.engine.scene;

import android.content.Context;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.FrameTimer;

public class Scene {

	protected FrameTimer engine;
	SceneHolder holder = new SceneHolder(this);
	protected Camera     camera = new Camera();

	public void init( Context ctx, final FrameTimer engine, final int width, final int height, final EngineResources resources ) {
		this.engine = engine;
		return;
	}
	
	public void resize( int width, int height ) {
		camera.resize(width, height);
	}
	
	public void update( final float delta ) {
	}
	
	public void draw() {
	}
}
