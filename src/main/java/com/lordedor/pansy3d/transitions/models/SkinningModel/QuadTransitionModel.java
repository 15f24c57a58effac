/*
 * Draws a panel-shader transition on a single quad. A plain pass first draws the current texture;
 * the panel shader then blends the pending texture over it according to mode and eased progress.
 * startTransition turns the low nibble of the transition type into mode, onAspectChanged and
 * refresh derive the quad scale, and onUpdate reapplies that scale on every frame. initAspectRatio
 * must run before the other methods, because it creates quadTransform, the programs and the
 * uniform handles.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class QuadTransitionModel extends TexturedModel {

	/* fields */
	protected ModelTransform quadTransform;
	protected ShaderProgram program = null;
	protected ShaderProgram pageProgram = null;
	protected MeshBuffers texture6 = null;
	int mode;
	/**
	 * Set from base scale and aspect ratio, then reapplied to quadTransform on every update.
	 */
	float scaleX, scaleY;
	int aniRatioHandle;
	int sampler2Handle;
	int flagHandle;

	@Override
	public final void onUpdate( float aDelta ) {
		super.onUpdate( aDelta );
		quadTransform.setScale( scaleX, scaleY, 1 );
	}

	@Override
	public final void startTransition( float aDelta, int aTransitionType, boolean aLast,
									   RenderState aState ) {
		// Variants 1 to 8 map to modes 0 to 7. mode is not reset first, so any other nibble keeps
		// the previous mode.
		int variant = aTransitionType & 0xF;
		switch ( variant )
		{
		case 1: mode = 0; break;
		case 2: mode = 1; break;
		case 3: mode = 2; break;
		case 4: mode = 3; break;
		case 5: mode = 4; break;
		case 6: mode = 5; break;
		case 7: mode = 6; break;
		case 8: mode = 7; break;
		}

		super.startTransition( aDelta, aTransitionType, aLast, aState );
	}

	@Override
	public final void initAspectRatio( int aWidth, int aHeight, EngineResources aResources ) {
		super.initAspectRatio( aWidth, aHeight, aResources );
		program = aResources.modelCache.getProgram( ShaderProgram.panelVs, ShaderProgram.panelFs );
		pageProgram = aResources.modelCache.getProgram( ShaderProgram.rollingVs,ShaderProgram.rollingFs);
		texture6 = aResources.meshCache.getMesh("quadshape");
		quadTransform = new ModelTransform();
		quadTransform.setTranslation( 0.0f, 0.0f, -1.0f );
		// layoutFlags is an inherited field; here it stores the location of TextureAlpha.
		layoutFlags = program.getUniformLocation("TextureAlpha" );
		flagHandle = program.getUniformLocation("Flag" );
		aniRatioHandle = program.getUniformLocation("AniRatio" );
		sampler2Handle = program.getUniformLocation("Sampler2" );
	}

	@Override
	public final void onSceneAttached( Camera aCamera ) {
		// Nothing is drawn until both programs and the quad mesh are loaded.
		if ( ( pageProgram == null ) || ( program == null || texture6 == null ) ) {
			return;
		}
		// With depth testing off, the blended second pass is not rejected by the first pass drawn
		// at the same depth.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		pageProgram.use();
		pageProgram.bindMesh(texture6);
		pageProgram.bindTexture(texture, 0);
		pageProgram.setMatrices( quadTransform, aCamera, null);
		texture6.draw();
		pageProgram.unuse();

		program.use();
		program.bindMesh(texture6);
		GLES20.glEnable(GLES20.GL_CULL_FACE);

		// Eased progress drives this effect, while PageRotationModel uses directed progress.
		float ratio = tween.getEasedProgress();
		ShaderProgram.setUniformFloat( aniRatioHandle, ratio );
		ShaderProgram.setUniformInt( flagHandle, mode );

		program.setMatrices( quadTransform, aCamera, null);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glFrontFace(GLES20.GL_CW);

		// The current texture goes on unit 1, pointed to by Sampler2, and the pending texture goes
		// on unit 0. This is the reverse of the other models.
		program.bindTexture(texture,1);
		program.bindTexture(pendingTexture,0);
		ShaderProgram.setUniformInt(sampler2Handle,1);
		// Alpha blending lets the panel shader's output show the first pass through it.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		texture6.draw();
		GLES20.glDisable(GLES20.GL_BLEND);

		program.unuse();
	}

	@Override
	public final void onAspectChanged( float aNewAspectRatio ) {
		super.onAspectChanged( aNewAspectRatio );
		// The factor 2/2f leaves the values unchanged, so scaleX equals baseScale and scaleY
		// equals the aspect ratio, for example 1 and 1.6.
		scaleX = getBaseScale() * 2 / 2f;
		scaleY = getAspectRatio() * 2 / 2f;
		quadTransform.setScale( scaleX, scaleY, 1f );
	}

	@Override
	public final void refresh() {
		// Same sizing as onAspectChanged, without calling super.
		scaleX = getBaseScale() * 2 / 2f;
		scaleY = getAspectRatio() * 2 / 2f;
		quadTransform.setScale( scaleX, scaleY, 1f );
	}

	@Override
	public final void onShow() {
		swapTextures();
		tween.reset();
	}
}
