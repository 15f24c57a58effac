/*
 * Runs a two-image transition that slices the incoming image into vertical or horizontal strips
 * drawn over the outgoing image and animated by the shared transition progress. initAspectRatio
 * stores the view's pixel size and fetches the program and mesh, onAspectChanged and refresh track
 * the model's scale, and startTransition chooses the strip direction and count and builds each
 * strip's placement and texture band. onUpdate then applies the flip, shift or scale effects
 * selected by effectFlags, and onSceneAttached draws the strips. Strips read this model's sizes
 * and flags through their owner reference.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import android.opengl.GLES20;


import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class StripModel extends TexturedModel {
	protected ShaderProgram program = null;
	protected MeshBuffers shape = null;
	protected ModelTransform transform = new ModelTransform();
	float halfDuration;
	/**
	 * Bit 1 shrinks each strip's thickness, bit 2 flips strips about their long axis, and bit 4
	 * slides strips in from alternate sides.
	 */
	int effectFlags = 0;

	StripPiece[] strips;
	// 1: vertical strips (split along the width), 0: horizontal strips
	int direction = 1;
	int stripCount;

	float width, height;
	float stepWidth, stepHeight;

	int viewWidth, viewHeight;
	int coordHandle;

	Texture textures[] = new Texture[2];
	boolean forward;

	public StripModel() {
	}

	@Override
	public final void onShow() {
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
		float progress = getTransitionProgress();
		for (int i = 0; i < stripCount; i++) {
			StripPiece strip = strips[i];
			if (strip == null) {
				continue;
			}
			float fadeRatio;
			float stripProgress;
			if (strip.owner.forward) {
				stripProgress = 1.0f - strip.progress;
			} else {
				stripProgress = strip.progress;
			}

			// all strips start together and run over the whole transition
			fadeRatio = (progress - stripProgress * 0.0f) / 1.0f;
			if (fadeRatio <= 0.0f) {
				fadeRatio = 0.0f;
			}
			if (fadeRatio >= 1.0f) {
				fadeRatio = 1.0f;
			}

			if ((strip.owner.effectFlags & 2) != 0) { // flip
				strip.transform.resetRotation();
				if (strip.owner.direction == 1) {
					// A 180 degree turn about the axis running along the strip. Vertical strips
					// turn about Y and horizontal strips about X.
					strip.transform.rotateY(fadeRatio * 180.0f);
				}
				if (strip.owner.direction == 0) {
					strip.transform.rotateX(fadeRatio * 180.0f);
				}
			}

			if ((strip.owner.effectFlags & 4) != 0) { // shift
				// Even-indexed strips come from one side and odd-indexed strips from the other.
				float sc = strip.index % 2 == 0 ? 1.0f :

				-1.0f;

				if (strip.owner.direction == 1) {
					// The offset starts at twice the height (or width) and falls linearly to 0 as
					// fadeRatio reaches 1. For example, at fadeRatio 0.5 strip 1 sits at -height.
					strip.transform.setEyeY((1.0f - fadeRatio) * sc * 2.0f * strip.owner.height);
				} else if (strip.owner.direction == 0) {
					strip.transform.setEyeX((1.0f - fadeRatio) * sc * 2.0f * strip.owner.width);
				}
			}

			if ((strip.owner.effectFlags & 1) != 0) { // scale
				if (strip.owner.direction == 1) { // scale for
													// vertical
													// strip
					strip.transform.setScale(strip.owner.stepWidth * (1.0f - fadeRatio), strip.owner.stepHeight, 1.0f);
				} else if (strip.owner.direction == 0) { // scale
															// for
															// horizontal
															// strip
					strip.transform.setScale(strip.owner.stepWidth, strip.owner.stepHeight * (1.0f - fadeRatio), 1.0f);
				}
			}
		}
	}

	@Override
	public final void initAspectRatio(int width, int height, EngineResources res) {
		super.initAspectRatio(width, height, res);
		viewWidth = width;
		viewHeight = height;

		program = res.modelCache.getProgram(ShaderProgram.transitionVs, ShaderProgram.transitionFs);
		shape = res.meshCache.getMesh("solidshape");
		coordHandle = program.getAttribLocation("TextureCoord");
		transform.setTranslation(0, 0, -1);

		// With this value, only the shift branch of onUpdate runs.
		effectFlags = 4;
		layoutFlags = program.getUniformLocation("TextureAlpha");
	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);
		width = getBaseScale();
		height = getAspectRatio();
		transform.setScale(width, height, 1);
	}

	@Override
	public final void startTransition(float d, int f, boolean forward, RenderState fromState) {
		super.startTransition(d, f, forward, fromState);
		this.forward = forward;
		if (!forward) {
			// For a backward transition the two textures swap, so the strips still carry
			// pendingTexture over texture when drawn.
			swapTextures();
		}

		// Low type values 1-2 give horizontal strips and 3-4 give vertical strips. Any other value
		// keeps the previous direction.
		switch (transitionType & 0x0f) {
		case 1:
		case 2:
			direction = 0;
			break;
		case 3:
		case 4:
			direction = 1;
			break;
		}
		if (direction == 1) {
			// About 40 pixels per strip, truncated. For example, a 1080-pixel-wide view gives 27
			// strips. A count of 0 skips allocation and leaves every strip loop empty.
			stripCount = (int) (viewWidth / 40.0f);
			stepWidth = width / (float) stripCount;
			stepHeight = height;
		}
		if (direction == 0) {
			stripCount = (int) (viewHeight / 40.0f);
			stepWidth = width;
			stepHeight = height / (float) stripCount;
		}
		if (stripCount != 0) {
			strips = new StripPiece[stripCount];
			for (int i = 0; i < stripCount; i++) {
				StripPiece strip;
				strips[i] = strip = new StripPiece(this);
				strip.index = i;
				strip.transform.resetRotation();
				float colStart = 0.0f;
				float colEnd = 0.0f;
				float rowStart = 0.0f;
				float rowEnd = 0.0f;
				if (strip.owner.direction == 1) {
					float boxSize = strip.owner.width * 2.0f / strip.owner.stripCount;
					// Strip centres are spaced 2*width/count apart, starting at -width, so the
					// strips cover -width..width.
					strip.transform.setTranslation((i * boxSize - strip.owner.width * 2 / 2) + boxSize / 2, 0, -1);
					colStart = (float) i / (float) strip.owner.stripCount;
					colEnd = (float) (i + 1) / (float) strip.owner.stripCount;
					rowStart = 1.0f;
					rowEnd = 0.0f;
				}
				if (strip.owner.direction == 0) {
					float boxSize = strip.owner.height * 2.0f / strip.owner.stripCount;
					strip.transform.setTranslation(0, (i * boxSize - strip.owner.height * 2 / 2) + boxSize / 2, -1);
					colStart = 0.0f;
					colEnd = 1.0f;
					// As in the grid, v runs opposite to the strip index, so strip 0 (lowest y)
					// samples the band nearest v = 1.
					rowStart = (float) (strip.owner.stripCount - i) / (float) (strip.owner.stripCount);
					rowEnd = (float) (strip.owner.stripCount - i - 1) / (float) (strip.owner.stripCount);
				}
				strip.transform.setScale(strip.owner.stepWidth, strip.owner.stepHeight, 1);

				float[] vertexArray = new float[] { colStart, rowEnd, colEnd, rowEnd, colStart, rowStart, colEnd, rowEnd, colEnd, rowStart, colStart, rowStart };
				strip.vertexBuffer = MeshBuffers.createFloatBuffer(vertexArray, 12);
			}
		}
		if (direction == 1) {
			stepWidth = width / (float) stripCount;
			stepHeight = height;
		}
		if (direction == 0) {
			stepWidth = width;
			stepHeight = height / (float) stripCount;
		}

		halfDuration = d / 2.0f;

		for (int i = 0; i < stripCount; i++) {
			StripPiece strip = strips[i];
			strip.progress = ((float) i / (float) strip.owner.stripCount) * 0.5f;
		}
	}

	@Override
	public final void onSceneAttached(Camera cam) {
		if (program == null) {
			return;
		}
		if (shape == null) {
			return;
		}
		program.use();
		program.bindMesh(shape);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// layoutFlags holds the "TextureAlpha" location fetched in initAspectRatio, so alpha is
		// forced to 1 for every draw below.
		ShaderProgram.setUniformFloat(layoutFlags, 1.0f);
		// These filters apply to whichever texture is bound on the active unit at this moment,
		// which is before the bindTexture calls below.
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		textures[0] = texture;
		textures[1] = pendingTexture;
		if (tween.getState() == 0) {
			program.bindTexture(textures[0], 0);
			program.setMatrices(transform, cam, null);
			shape.draw();
		} else if (tween.getState() == 1 || tween.getState() == 2) {
			program.bindTexture(textures[0], 0);
			program.setMatrices(transform, cam, null);
			shape.draw();
			program.bindTexture(textures[1], 0);
			for (int i = 0; i < stripCount; i++) {
				StripPiece p = strips[i];
				if (p != null) {
					ShaderProgram.setAttributePointer(coordHandle, 2, p.vertexBuffer);
					strips[i].draw(cam);
				}
			}
		}

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		program.unuse();
	}

	@Override
	public final void refresh() {
		// Only the full-screen scale is updated here. Strip sizes and positions are rebuilt only
		// in startTransition.
		width = getBaseScale();
		height = getAspectRatio();
		transform.setScale(width, height, 1);
	}
}
