/*
 * Animates a page turn: the current texture's quad tips and slides away while the pending
 * texture's quad swings in and settles where the first quad started. initAspectRatio fetches the
 * shader and mesh and pushes leftTransforms[i] onto transforms[i], so onUpdate's per-frame edits
 * drive the matrices that onSceneAttached draws with. onSceneAttached draws the current page
 * opaque, then blends the incoming page over it with TextureAlpha set from alpha. Only
 * transitionType 1 and 2 move the pages, and they mirror each other.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;
import com.lordedor.pansy3d.transitions.models.BaseTransitionModel;

public final class PageTurn extends BaseTransitionModel {

	/**
	 * Entries stay null until initAspectRatio creates them; onUpdate dereferences them, so it must
	 * run after initialisation.
	 */
	private ModelMatrix[] leftTransforms = new ModelMatrix[2];
	private ModelMatrix[] rightTransforms = new ModelMatrix[2];
	ModelTransform[] transforms2 = new ModelTransform[2];

	float alpha = 0;
	int useTextureAlphaLocation;
	Texture[] textures = new Texture[2];

	public PageTurn() {

	}

	@Override
	public void onUpdate(float deltaS) {

		// Five times the base scale and the aspect ratio, read before super.onUpdate.
		float scaleX = getBaseScale() * 10.f / 2;
		float scaleY = getAspectRatio() * 10.f / 2;
		super.onUpdate(deltaS);
		// This uses tween.getDirectedProgress(), while onSceneAttached picks its filter from
		// getTransitionProgress().
		float progress = tween.getDirectedProgress();
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// Matches exact values only: types other than 1 and 2 keep the matrices from the last
		// frame.
		switch (transitionType) {
		case 1:

			leftTransforms[0].reset();
			leftTransforms[0].scale(scaleX, scaleY, 1.f);

			// Each translate(5), rotate, translate(-5) triple turns about a pivot at x = 5 rather
			// than about the origin.
			leftTransforms[0].translateBy(5f, 0f, 0f);
			// Tilts the outgoing page around Z, up to 12.5 degrees at progress 1.
			leftTransforms[0].rotateBy(progress / 2 * 25, 0, 0, 1);
			leftTransforms[0].translateBy(-5f, 0f, 0f);

			leftTransforms[0].translateBy(5f, 0f, 0f);
			leftTransforms[0].rotateBy(0, 0, 1, 0);
			// The rotation by 0 changes nothing, so the net move is y = -10·progress, z =
			// 5·progress - 9: from (0, 0, -9) to (0, -10, -4).
			leftTransforms[0].translateBy(-5f, 0 - 10 * progress,
					progress * 5 - 9);

			leftTransforms[1].reset();
			leftTransforms[1].scale(scaleX, scaleY, 1.f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			// Triangle-shaped: reaches -12.5 degrees at progress 0.5 and is 0 at both ends.
			leftTransforms[1].rotateBy(progress > 0.5f ? (1 - progress) * -25
					: progress * -25, 1, 0, 0);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy(progress > 0.5f ? (1 - progress) * -25
					: progress * -25, 0, 1, 0);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			// The Z tilt starts at -25 degrees and reaches 0 at progress 1.
			leftTransforms[1].rotateBy((1 - progress) * -25, 0, 0, 1);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy(0, 0, 1, 0);
			// With the preceding +5, the net offset is (8, 20 - 20·progress, -24) up to progress
			// 0.5. After that, x slides from 8 to 0 and z from -24 to -9; for example, (4, 5,
			// -16.5) at 0.75. At progress 1 it is (0, 0, -9), where the outgoing page starts.
			if (progress > 0.5f)
				leftTransforms[1].translateBy(-5f + (1 - (progress - 0.5f) * 2)
						* 8, 20 - progress * 20 + 0, -9
						- (1 - (progress - 0.5f) * 2) * 15);
			else
				leftTransforms[1].translateBy(3f, 20 - progress * 20 + 0,
						-9 - 15);
			alpha = 1;

			break;
		case 2:
			leftTransforms[0].reset();
			leftTransforms[0].scale(scaleX, scaleY, 1.f);

			leftTransforms[0].translateBy(5f, 0f, 0f);
			// Mirror of case 1: the angle signs flip, and the incoming page's net x offset runs
			// from -8 to 0.
			leftTransforms[0].rotateBy(progress / 2 * -25, 0, 0, 1);
			leftTransforms[0].translateBy(-5f, 0f, 0f);

			leftTransforms[0].translateBy(5f, 0f, 0f);
			leftTransforms[0].rotateBy(0, 0, 1, 0);
			leftTransforms[0].translateBy(-5f, 0 - 10 * progress,
					progress * 5 - 9);

			leftTransforms[1].reset();
			leftTransforms[1].scale(scaleX, scaleY, 1.f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy(progress > 0.5f ? (1 - progress) * 25
					: progress * 25, 1, 0, 0);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy(progress > 0.5f ? (1 - progress) * 25
					: progress * 25, 0, 1, 0);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy((1 - progress) * 25, 0, 0, 1);
			leftTransforms[1].translateBy(-5f, 0f, 0f);

			leftTransforms[1].translateBy(5f, 0f, 0f);
			leftTransforms[1].rotateBy(0, 0, 1, 0);
			if (progress > 0.5f)
				leftTransforms[1].translateBy(-5f - (1 - (progress - 0.5f) * 2)
						* 8, 20 - progress * 20 + 0, -9
						- (1 - (progress - 0.5f) * 2) * 15);
			else
				leftTransforms[1].translateBy(-13f, 20 - progress * 20 + 0,
						-9 - 15);

			alpha = 1;
			break;

		}

	}

	@Override
	public void initAspectRatio(int width, int height, EngineResources res) {
		super.initAspectRatio(width, height, res);

		shader = res.modelCache.getProgram(
				ShaderProgram.rollingVs,
				ShaderProgram.rollingFs);
		mesh = res.meshCache.getMesh("coloredshape");

		for (int i = 0; i < 2; i++) {
			transforms[i].clearStack();
			leftTransforms[i] = new ModelMatrix();
			transforms[i].pushMatrix(leftTransforms[i]);
			transforms2[i] = new ModelTransform();
			transforms2[i].clearStack();
			rightTransforms[i] = new ModelMatrix();
			transforms2[i].pushMatrix(rightTransforms[i]);
		}
		// Both locations belong to the rolling shader; layoutFlags holds its TextureAlpha.
		useTextureAlphaLocation = shader.getUniformLocation("UseTextureAlpha");
		layoutFlags = shader.getUniformLocation("TextureAlpha");
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onSceneAttached(Camera camera) {


		if (shader == null || mesh == null)
			return;

		shader.use();
		shader.bindMesh(mesh);

		// Full TextureAlpha for the opaque first page.
		ShaderProgram.setUniformFloat(layoutFlags, 1);

		float progress = getTransitionProgress(); 
		int  filter;
		// Nearest filtering while the pages move, and linear only when progress is exactly 0 or 1.
		if (progress != 0 && progress != 1)
			filter = GLES20.GL_NEAREST;
		else
			filter = GLES20.GL_LINEAR;

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, filter);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, filter);

		textures[0] = texture;
		textures[1] = pendingTexture;

		// left material
		shader.bindTexture(textures[0], 0);

		shader.setMatrices(transforms[0], camera, null);

		mesh.draw();

		// Second pass: texture alpha on and TextureAlpha taken from alpha, which is 1 in both
		// handled cases, blended over the first page.
		ShaderProgram.setUniformInt(useTextureAlphaLocation, 1);
		ShaderProgram.setUniformFloat(layoutFlags, alpha);

		// right material

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		shader.bindTexture(textures[1], 0);

		shader.setMatrices(transforms[1],camera, null);

		mesh.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		// Switched off again before unuse, so the next draw with this shader starts without
		// texture alpha.
		ShaderProgram.setUniformInt(useTextureAlphaLocation, 0);

		shader.unuse();

	}

	@Override
	public void onShow() {
		swapTextures();
		tween.reset();
	}

}
