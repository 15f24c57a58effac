/*
 * Cross-fades between the current and pending textures. A full quad of one texture is drawn with
 * the colorchange shader, then the other is alpha-blended over it with the appear shader. The
 * appear shader's AniRatio follows tween progress and its Flag is mode. startTransition picks mode
 * from the low byte of the type. When transitionType equals 10, onSceneAttached swaps the
 * background and fading textures and reverses the ratio. initAspectRatio must come before the
 * other methods because it creates transform.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class FlagFade extends TexturedModel {

	protected ModelTransform transform;
	protected ShaderProgram alphaShader = null;
	protected ShaderProgram maskShader = null;
	protected Texture texture2 = null;
	protected MeshBuffers alphaShape = null;
	protected MeshBuffers maskShape = null;
	int flagLocation;
	int aniRatioLocation;
	/**
	 * Set to 13 for type 10 and 14 for type 9; any other type keeps the last value, which starts
	 * at 0.
	 */
	int mode;
	float scaleX;
	float scaleY;

	public FlagFade() {
	}

	@Override
	public void onUpdate(float deltaS) {
		super.onUpdate(deltaS);
	}

	@Override
	public void startTransition(float durationS, int transitionType,
			boolean doNext, RenderState state) {
		if ((transitionType & 0xFF) == 10) {
			mode = 13;
		}
		if ((transitionType & 0xFF) == 9) {
			mode = 14;
		}

		super.startTransition(durationS, transitionType, doNext, state);
	}

	@Override
	public void initAspectRatio(int width, int height, EngineResources res) {
		super.initAspectRatio(width, height, res);

		alphaShader = res.modelCache.getProgram(
				ShaderProgram.appearVs,
				ShaderProgram.appearFs);
		maskShader = res.modelCache.getProgram(
				ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		alphaShape = res.meshCache.getMesh("square");
		maskShape = res.meshCache.getMesh("square");

		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);
		// layoutFlags holds the appear shader's TextureAlpha location.
		layoutFlags = alphaShader.getUniformLocation("TextureAlpha");
		flagLocation = alphaShader.getUniformLocation("Flag");
		aniRatioLocation = alphaShader.getUniformLocation("AniRatio");
	}

	@Override
	public void onSceneAttached(Camera camera) {

		if (maskShader == null || alphaShader == null || alphaShape == null)
			return;

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		maskShader.use();
		maskShader.bindMesh(maskShape);

		Texture dest;
		// Type 10 puts the pending texture underneath and fades the current one over it; every
		// other type does the reverse.
		if (transitionType == 10)
			dest = pendingTexture;
		else
			dest = texture;
		maskShader.bindTexture(dest, 0);
		maskShader.setMatrices(transform, camera, null);
		maskShape.draw();

		maskShader.unuse();

		alphaShader.use();
		alphaShader.bindMesh(alphaShape);

		GLES20.glDisable(GLES20.GL_CULL_FACE);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		float tweenRatio = tween.getDirectedProgress();
		// Example: at directed progress 0.25, type 10 sends 0.75 and other types send 0.25, so the
		// overlay's ratio runs in opposite directions.
		if (transitionType == 10)
			ShaderProgram.setUniformFloat(aniRatioLocation, (1 - tweenRatio));
		else
			ShaderProgram.setUniformFloat(aniRatioLocation, tweenRatio);
		ShaderProgram.setUniformInt(flagLocation, mode);
		alphaShader.setMatrices(transform, camera, null);

		// filter option
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
				GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		GLES20.glFrontFace(GLES20.GL_CW);

		if (transitionType == 10)
			alphaShader.bindTexture(texture, 0);
		else
			alphaShader.bindTexture(pendingTexture, 0);

		// Standard alpha blending lets the overlay's alpha expose the background pass drawn first.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		alphaShape.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		alphaShader.unuse();

	}

	@Override
	public void onAspectChanged(float ratio) {
		super.onAspectChanged(ratio);
		scaleX = getBaseScale() * 2 / 2;
		scaleY = getAspectRatio() * 2 / 2;
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public void refresh() {
		scaleX = getBaseScale() * 2 / 2;
		scaleY = getAspectRatio() * 2 / 2;
		transform.setScale(scaleX, scaleY, 1);
	}

	@Override
	public void onShow() {
		swapTextures();
		tween.reset();
	}

}
