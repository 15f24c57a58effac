/*
 * Runs a clock-style reveal. onUpdate turns the tween's directed progress into an angle of
 * progress times 360 degrees. onSceneAttached first fills the screen with the current texture,
 * then draws the arc mesh with the pending texture blended over it. The transition type chooses
 * the face winding and which ArcMesh builder is given the current angle. That builder returns
 * rectangle bounds, which go to the Xposition/Yposition uniforms together with the angle's
 * 45-degree step index. initAspectRatio must run before drawing, because it loads the programs,
 * meshes and uniform locations.
 */
package com.lordedor.pansy3d.transitions.models.Etc;

import android.opengl.GLES20;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.meshresource.ArcMesh;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class ClockSlideTransition extends TexturedModel {
	protected ModelTransform transform;
	protected ShaderProgram clockProgram = null;
	protected ShaderProgram solidProgram = null;
	protected Texture textureGroup = null;
	protected MeshBuffers clockShape = null;
	protected MeshBuffers solidShape = null;

	int currentIndexUnused = 0;
	float angle = 0;

	/**
	 * Set from the transition type in startTransition; a type that matches none of the four codes
	 * leaves the previous value in place.
	 */
	int modeIndex;

	int flagHandle;
	int aniRatioHandle;
	int samplerHandle;
	int sampler2Handle;
	int xyPosHandle;
	int yPos1Handle;
	int yPos2Handle;
	int xPos1Handle;
	int xPos2Handle;

	float fadeScale = 1;
	float scaleX, scaleY;

	public ClockSlideTransition() {
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);


		// A directed progress of 0.25 gives 0.25*90*2*2 = 90 degrees, and a progress of 1 gives
		// 360.
		angle = tween.getDirectedProgress() * 90 * 2 * 2;
	}

	@Override
	public final void startTransition(float duration, int type, boolean swapped,
								   RenderState beginState) {
		// Maps the four handled type codes to mode indices 0 to 3; any other code leaves modeIndex
		// unchanged.
		if( type == 65536 ) {
			modeIndex = 0;
		} else if( type == 131072 ) {
			modeIndex = 1;
		} else if( type == 196608 ) {
			modeIndex = 2;
		} else if( type == 4 ) {
			modeIndex = 3;
		}

		super.startTransition(duration, type, swapped, beginState);
	}

	@Override
	public final void initAspectRatio(int screenX, int screenY,
								   EngineResources resources) {
		super.initAspectRatio(screenX, screenY, resources);
		clockProgram = resources.modelCache.getProgram(ShaderProgram.vclockwiseVs, ShaderProgram.vclockwiseFs);
		solidProgram = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		solidShape = resources.meshCache.getMesh("solidshape");
		clockShape = resources.meshCache.getMesh("clockshape");
		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);

		flagHandle = clockProgram.getUniformLocation("Flag");
		aniRatioHandle = clockProgram.getUniformLocation("AniRatio");
		samplerHandle = clockProgram.getUniformLocation("Sampler");
		sampler2Handle = clockProgram.getUniformLocation("Sampler2");
		xPos1Handle = clockProgram.getUniformLocation("Xposition1");
		xPos2Handle = clockProgram.getUniformLocation("Xposition2");
		yPos1Handle = clockProgram.getUniformLocation("Yposition1");
		yPos2Handle = clockProgram.getUniformLocation("Yposition2");
		xyPosHandle = clockProgram.getUniformLocation("XYposition");
	}

	@Override
	public final void onSceneAttached(Camera camera) {
		// The programs and meshes stay null until initAspectRatio has run, so a draw before then
		// does nothing.
		if (solidProgram == null || clockProgram == null || clockShape == null)
			return;

		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

		solidProgram.use();
		solidProgram.bindMesh(solidShape);
		solidProgram.bindTexture(texture, 0);
		solidProgram.setMatrices(transform, camera, null);

		solidShape.draw();
		solidProgram.unuse();

		clockProgram.use();

		// Winding matters here because face culling is enabled below. The three handled types use
		// clockwise, counterclockwise and clockwise; any other type keeps whatever winding the GL
		// context last had.
		if(transitionType == 65536 ) {
			GLES20.glFrontFace(GLES20.GL_CW);
		} else if(transitionType == 131072 ) {
			GLES20.glFrontFace(GLES20.GL_CCW);
		} else if(transitionType == 196608 ) {
			GLES20.glFrontFace(GLES20.GL_CW);
		}

		// A -2 in the first slot marks that no builder ran; only the three handled types replace
		// this array.
		float[] rectXY = {-2,-2,-2,-2}; // x1, y1, x2, y2
		if(transitionType == 65536 ) {
			// The cast requires the "clockshape" mesh to be an ArcMesh. Each builder receives the
			// current angle and returns x1, y1, x2, y2.
			rectXY = ((ArcMesh)clockShape).createSector(angle);
		} else if(transitionType == 131072 ) {
			rectXY = ((ArcMesh)clockShape).createArc(angle);
		} else if(transitionType == 196608 ) {
			rectXY = ((ArcMesh)clockShape).createRing(angle);
		}

		GLES20.glEnable(GLES20.GL_CULL_FACE);

		clockProgram.bindMesh(clockShape);
		clockProgram.setMatrices(transform, camera, null);
		clockProgram.bindTexture(pendingTexture, 0);


		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// The uniforms are updated only when a builder ran. Because the array order is x1, y1, x2,
		// y2, index 2 feeds Xposition2 and index 1 feeds Yposition1. XYposition gets the 45-degree
		// step: an angle of 100 gives (int)(100/45) = 2.
		if(rectXY[0] != -2) {
			ShaderProgram.setUniformFloat(xPos1Handle, rectXY[0]);
			ShaderProgram.setUniformFloat(xPos2Handle, rectXY[2]);
			ShaderProgram.setUniformFloat(yPos1Handle, rectXY[1]);
			ShaderProgram.setUniformFloat(yPos2Handle, rectXY[3]);
			ShaderProgram.setUniformInt(xyPosHandle, (int) (angle/45));
		}

		clockShape.draw();

		GLES20.glDisable(GLES20.GL_BLEND);

		clockProgram.unuse();

	}

	@Override
	public final void onAspectChanged(float aspect) {
		super.onAspectChanged(aspect);

		// getBaseScale()*2/2 equals getBaseScale(), so the mesh is scaled by the base scale across
		// and by getAspectRatio() vertically.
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
