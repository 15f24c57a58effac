/*
 * Switches from the current texture to the pending one halfway through the tween, optionally
 * covering the first half with a black overlay. onUpdate computes an angle of minus progress times
 * pi and picks the texture from the sign of its cosine. In mode 26 it also sets the overlay alpha
 * and color. onSceneAttached draws the same mesh twice with one program: first the chosen texture,
 * then the color overlay at that alpha. initAspectRatio must run before drawing.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class ColorFadeTransition extends TexturedModel {
	protected ModelTransform transform = new ModelTransform();
	protected ShaderProgram program = null;
	protected MeshBuffers coloredShape = null;

	int redHandle;
	int greenHandle;
	int blueHandle;
	int useTextureAlphaHandle;
	int useColorHandle;

	float scaleX, scaleY;
	float angle, alpha, red, green, blue;

	/**
	 * Fixed at construction; only the value 26 turns on the black overlay in onUpdate.
	 */
	private int mode;

	public ColorFadeTransition(int mode) {
		this.mode = mode;
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);

		float t = tween.getDirectedProgress();
		// t*90*2/180 reduces to t, so angle = -t*pi; for example, t = 0.25 gives about -0.785
		// radians.
		angle = (float) (-t * 90 * 2/180*Math.PI);
		if (this.mode == 26) {
			// The reversal affects only the overlay timing; angle has already been computed from
			// the unreversed progress.
			if (tween.isReversed()) {
				t = 1 - t;
			}

			float fadein = 0;
			float fadeout = 0.5f;

			// With fadein 0 and fadeout 0.5, the overlay is opaque black when 0 < t < 0.5 (t = 0.3
			// gives alpha 1) and transparent otherwise, including at t = 0 exactly. This class
			// sets alpha and the colors only here, so outside mode 26 alpha keeps its starting
			// value of 0.
			if (fadeout - fadein > 0 && t > fadein && t < fadeout) {
				alpha = 1;
				red = 0;
				green = 0;
				blue = 0;
			} else {
				alpha = 0;
			}
		}

		// cos(-t*pi) is positive for t below one half, so t = 0.25 shows texture and t = 0.75
		// shows pendingTexture.
		fallbackTexture = (Math.cos(angle) > 0) ? texture : pendingTexture;
	}

	@Override
	public final void initAspectRatio(int screenX, int screenY,
								   EngineResources resources) {
		super.initAspectRatio(screenX, screenY, resources);

		program = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		coloredShape = resources.meshCache.getMesh("coloredshape");
		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);
		layoutFlags = program.getUniformLocation("TextureAlpha");
		useTextureAlphaHandle = program.getUniformLocation("UseTextureAlpha");
		useColorHandle = program.getUniformLocation("UseColor");
		redHandle = program.getUniformLocation("Red");
		greenHandle = program.getUniformLocation("Green");
		blueHandle = program.getUniformLocation("Blue");
	}

	@Override
	public final void onSceneAttached(Camera camera) {
		// The program and mesh stay null until initAspectRatio has run, so a draw before then does
		// nothing.
		if (program == null || coloredShape == null)
			return;

		program.use();
		program.bindMesh(coloredShape);
		program.bindTexture(fallbackTexture, 0);
		program.setMatrices(transform, camera, null);

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		// The first pass draws the chosen texture as-is, with neither the alpha override nor the
		// color applied.
		ShaderProgram.setUniformInt(useTextureAlphaHandle, 0);
		ShaderProgram.setUniformInt(useColorHandle, 0);
		coloredShape.draw();

		// second pass draws the color overlay
		ShaderProgram.setUniformInt(useTextureAlphaHandle, 1);
		ShaderProgram.setUniformFloat(layoutFlags, alpha);
		ShaderProgram.setUniformInt(useColorHandle, 1);
		ShaderProgram.setUniformFloat(redHandle, red);
		ShaderProgram.setUniformFloat(greenHandle, green);
		ShaderProgram.setUniformFloat(blueHandle, blue);
		coloredShape.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		program.unuse();
	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);

		// Unlike the sibling transitions, this scales directly by getBaseScale() across and
		// getAspectRatio() vertically.
		scaleX = getBaseScale();
		scaleY = getAspectRatio();
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public final void refresh() {
		scaleX = getBaseScale();
		scaleY = getAspectRatio();
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public final void onShow() {
		swapTextures();
		tween.reset();
	}
}
