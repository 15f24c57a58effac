/*
 * Sweeps the pending texture over the current one like a clock hand. Each update turns the tween's
 * directed progress into an angle of progress times 360 degrees. Each draw fills the screen with
 * the current texture, then draws the arc mesh through the clockwise shader with the pending
 * texture alpha-blended on top. Only type 65536 asks the ArcMesh for a sector at that angle and
 * passes its rectangle and 45-degree step to the shader; other types draw without setting those
 * uniforms. initAspectRatio must run first.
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
import com.lordedor.pansy3d.engine.scene.Camera;

public final class ClockWipeTransition extends TexturedModel {
	protected ModelTransform transform;
	protected ShaderProgram clockProgram = null;
	protected ShaderProgram solidProgram = null;
	protected MeshBuffers clockShape = null;
	protected MeshBuffers solidShape = null;

	float angle = 0;
	int xyPosHandle;
	int yPos1Handle;
	int yPos2Handle;
	int xPos1Handle;
	int xPos2Handle;
	float scaleX, scaleY;

	public ClockWipeTransition() {
	}

	@Override
	public final void onUpdate(float dt) {
		super.onUpdate(dt);
		// A directed progress of 0.5 gives 0.5*90*2*2 = 180 degrees.
		angle = tween.getDirectedProgress() * 90 * 2 * 2;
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
		clockProgram = resources.modelCache.getProgram(ShaderProgram.clockwiseVs, ShaderProgram.clockwiseFs);
		solidProgram = resources.modelCache.getProgram(ShaderProgram.colorchangeVs, ShaderProgram.colorchangeFs);
		solidShape = resources.meshCache.getMesh("solidshape");
		clockShape = resources.meshCache.getMesh("clockshape");
		transform = new ModelTransform();
		transform.setTranslation(0, 0, -1);
		// layoutFlags is inherited; here it receives the TextureAlpha uniform location of the
		// clock program.
		layoutFlags = clockProgram.getUniformLocation("TextureAlpha");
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

		// Culling is enabled below, so this winding decides which triangles of the arc mesh are
		// drawn; unhandled types keep the context's previous winding.
		if(transitionType == 65536 ) {
			GLES20.glFrontFace(GLES20.GL_CW);
		} else if(transitionType == 131072 ) {
			GLES20.glFrontFace(GLES20.GL_CCW);
		} else if(transitionType == 196608 ) {
			GLES20.glFrontFace(GLES20.GL_CW);
		}

		// Holds x1, y1, x2, y2; -2 in the first slot marks that no sector was built this frame.
		float[] rectXY = {-2,-2,-2,-2};
		if(transitionType == 65536 ) {
			// The cast requires the "clockshape" mesh to be an ArcMesh; the sector is requested
			// for the current angle.
			rectXY = ((ArcMesh)clockShape).createSector(angle);
		}

		GLES20.glEnable(GLES20.GL_CULL_FACE);

		clockProgram.bindMesh(clockShape);
		clockProgram.setMatrices(transform, camera, null);
		clockProgram.bindTexture(pendingTexture, 0);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// For an angle of 180, XYposition receives (int)(180/45) = 4; Xposition2 takes index 2
		// because the array order is x1, y1, x2, y2.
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

		// getBaseScale()*2/2 equals getBaseScale(), so the transform is scaled by the base scale
		// across and by getAspectRatio() vertically.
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
