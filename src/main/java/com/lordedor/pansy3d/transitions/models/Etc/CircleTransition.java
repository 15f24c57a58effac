/*
 * Draws a circle reveal from one image to the next. Each frame, a full quad shows the current
 * texture. The diagram shader then draws the circle mesh with the pending texture alpha-blended on
 * top, and its AniRatio uniform is fed from the tween's directed progress. initAspectRatio must
 * run first because it fetches the programs, meshes and uniform locations that onSceneAttached
 * uses; until then drawing returns at once. DiamondTransition loads the same diagram program and
 * passes 10 where this class passes Flag 9.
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

public final class CircleTransition extends TexturedModel {
	protected ModelTransform transform;
	protected ShaderProgram circleProgram = null;
	protected ShaderProgram fillProgram = null;
	protected MeshBuffers circleShape = null;
	protected MeshBuffers quadShape = null;

	/**
	 * Value written to the shader's Flag uniform each frame; startTransition sets it to 9 every
	 * time a transition starts.
	 */
	int flag;
	int flagHandle;
	int aniRatioHandle;

	float scaleX, scaleY;

	public CircleTransition() {
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
	}

	@Override
	public final void startTransition(float duration, int type, boolean swapped,
								   RenderState beginState) {

		flag = 9;

		super.startTransition(duration, type, swapped, beginState);
	}

	@Override
	public final void initAspectRatio(int screenX, int screenY,
								   EngineResources resources) {
		super.initAspectRatio(screenX, screenY, resources);
		circleProgram = resources.modelCache.getProgram(ShaderProgram.diagramVs, ShaderProgram.diagramFs);
		fillProgram = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		circleShape = resources.meshCache.getMesh("circle");
		quadShape = resources.meshCache.getMesh("quadshape");
		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);
		// layoutFlags is inherited; here it receives the TextureAlpha uniform location of the
		// circle program, not of the fill program.
		layoutFlags = circleProgram.getUniformLocation("TextureAlpha");
		flagHandle = circleProgram.getUniformLocation("Flag");
		aniRatioHandle = circleProgram.getUniformLocation("AniRatio");
	}

	@Override
	public final void onSceneAttached(Camera camera) {
		// The programs and meshes stay null until initAspectRatio has run, so a draw before then
		// does nothing.
		if (fillProgram == null || circleProgram == null || circleShape == null)
			return;

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		fillProgram.use();
		fillProgram.bindMesh(quadShape);
		fillProgram.bindTexture(texture, 0);
		fillProgram.setMatrices(transform, camera, null);
		quadShape.draw();
		fillProgram.unuse();

		circleProgram.use();
		circleProgram.bindMesh(circleShape);

		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		// The tween's directed progress goes to AniRatio unchanged, with no remapping.
		float t = tween.getDirectedProgress();

		ShaderProgram.setUniformFloat(aniRatioHandle, t);
		ShaderProgram.setUniformInt(flagHandle, flag);
		circleProgram.setMatrices(transform, camera, null);

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLES20.glFrontFace(GLES20.GL_CW);

		// The pending texture is drawn last with standard alpha blending, so wherever the shader
		// outputs alpha below 1 the current texture from the first pass shows through.
		circleProgram.bindTexture(pendingTexture, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		circleShape.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		circleProgram.unuse();
	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);

		// getBaseScale()*2/2 equals getBaseScale(), so with base scale 1 and getAspectRatio() 1.5
		// the transform is scaled to (1, 1.5, 1).
		scaleX = getBaseScale()*2/2;
		scaleY = getAspectRatio()*2/2;
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public final void refresh() {
		// Recomputes the same scale as onAspectChanged, without calling the superclass.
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
