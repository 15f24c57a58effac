/*
 * Blends one image over the other through the cross shader. A full quad is drawn first with one
 * texture. The cross shader then draws the quad mesh again with the other texture alpha-blended on
 * top, with AniRatio taken from the tween's directed progress. Transition type 9 swaps the two
 * textures and runs AniRatio backwards as 1 - t. Types 9 and 10 draw the cross quad four times,
 * with CrossNumber 0 to 3. initAspectRatio must run before drawing.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class CrossTransition extends TexturedModel {
	protected ModelTransform transform;
	protected ShaderProgram crossProgram = null;
	protected ShaderProgram fillProgram = null;

	protected MeshBuffers quadShape = null;
	protected MeshBuffers secondQuadShape = null;

	float scaleX, scaleY;

	int aniRatioHandle;
	/**
	 * Location of the CrossNumber uniform, which is written per draw for types 9 and 10.
	 */
	int crossNumberHandle;

	public CrossTransition() {
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
	}

	@Override
	public final void startTransition(float duration, int type, boolean swapped,
								   RenderState beginState) {
		super.startTransition(duration, type, swapped, beginState);
	}

	@Override
	public final void initAspectRatio(int screenX, int screenY,
								   EngineResources resources) {
		super.initAspectRatio(screenX, screenY, resources);
		crossProgram = resources.modelCache.getProgram(ShaderProgram.crossVs, ShaderProgram.crossFs);
		fillProgram = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		quadShape = resources.meshCache.getMesh("quadshape");
		// Both fields are loaded from the same mesh name; the background pass draws
		// secondQuadShape and the cross pass draws quadShape.
		secondQuadShape = resources.meshCache.getMesh("quadshape");
		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);
		// layoutFlags is inherited; here it receives the TextureAlpha uniform location of the
		// cross program.
		layoutFlags = crossProgram.getUniformLocation("TextureAlpha");
		aniRatioHandle = crossProgram.getUniformLocation("AniRatio");
		crossNumberHandle = crossProgram.getUniformLocation("CrossNumber");
	}

	@Override
	public final void onSceneAttached(Camera camera) {
		// The programs and mesh stay null until initAspectRatio has run, so a draw before then
		// does nothing.
		if (fillProgram == null || crossProgram == null || quadShape == null)
			return;

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		fillProgram.use();
		fillProgram.bindMesh(secondQuadShape);

		// Type 9 puts pendingTexture underneath and draws texture in the cross pass; every other
		// type does the reverse.
		if( transitionType == 9 ) {
			fillProgram.bindTexture(pendingTexture, 0);
		} else {
			fillProgram.bindTexture(texture, 0);
		}

		fillProgram.setMatrices(transform, camera, null);
		secondQuadShape.draw();
		fillProgram.unuse();

		crossProgram.use();
		crossProgram.bindMesh(quadShape);

		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		float t = tween.getDirectedProgress();

		// For type 9, t = 0.25 gives an AniRatio of 0.75, so the shader input runs from 1 down to
		// 0.
		if( transitionType == 9 ) {
			ShaderProgram.setUniformFloat(aniRatioHandle, 1.0f-t);
		} else {
			ShaderProgram.setUniformFloat(aniRatioHandle, t);
		}

		crossProgram.setMatrices(transform, camera, null);

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLES20.glFrontFace(GLES20.GL_CW);

		if( transitionType == 9 ) {
			crossProgram.bindTexture(texture, 0);
		} else {
			crossProgram.bindTexture(pendingTexture, 0);
		}

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// Types 9 and 10 get three draws here, with CrossNumber 0, 1 and 2, and then the shared
		// draw below runs with CrossNumber 3. Any other type gets only that one draw, with
		// CrossNumber at whatever value the program last held.
		if( transitionType == 9 || transitionType == 10 ) {
			ShaderProgram.setUniformInt(crossNumberHandle, 0);
			quadShape.draw();
			ShaderProgram.setUniformInt(crossNumberHandle, 1);
			quadShape.draw();
			ShaderProgram.setUniformInt(crossNumberHandle, 2);
			quadShape.draw();
			ShaderProgram.setUniformInt(crossNumberHandle, 3);
		}

		quadShape.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		crossProgram.unuse();
	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);

		// getBaseScale()*2/2 equals getBaseScale(), so with base scale 1 and getAspectRatio() 2
		// the transform is scaled to (1, 2, 1).
		scaleX = getBaseScale()*2/2;
		scaleY = getAspectRatio()*2/2;
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public final void refresh() {
		scaleX = getBaseScale()*2/2;
		scaleY = getAspectRatio()*2/2;
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public final void onShow() {
		swapTextures();
		tween.reset();
	}
}
