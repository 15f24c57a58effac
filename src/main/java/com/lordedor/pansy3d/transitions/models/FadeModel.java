/*
 * Draws one quad with the appear shader, showing either the current or the pending texture as
 * picked from the tween's direction and state. initAspectRatio sets up the shader, the mesh and a
 * transform at z = -1. refresh, onAspectChanged and onUpdate keep the quad's scale at base scale
 * by aspect ratio.
 */
package com.lordedor.pansy3d.transitions.models;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.resourcemanager.Texture;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class FadeModel extends TexturedModel {

	protected ShaderProgram shader	 = null;
	protected MeshBuffers		mesh		 = null;
	protected ModelTransform	transform;
	
	Texture[] textures = new Texture[2];
	
	float scaleX, scaleY;
	
	@Override
	public final void initAspectRatio( int width, int height, final EngineResources resources ) {
		super.initAspectRatio( width, height, resources );

		this.shader = resources.modelCache.getProgram( ShaderProgram.appearVs, ShaderProgram.appearFs );
		this.mesh   = resources.meshCache.getMesh("solidshape");
		this.transform   = new ModelTransform();
		this.transform.setTranslation(0, 0, -1.0f);

		this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");

		return;
	}

	@Override
	public final void onSceneAttached( Camera camera ) {
		if( this.shader == null || this.mesh == null )
			return;

		this.shader.use();
		this.shader.bindMesh( this.mesh );
		
		// Forward tween: states 1 and 2 show pendingTexture and state 0 shows texture. Reversed
		// tween: states 0 and 1 show texture and state 2 shows pendingTexture. Any other state
		// binds nothing, leaving whatever unit 0 already holds.
		if(!tween.isReversed()) {
		    textures[0] = pendingTexture;
		    textures[1] = texture;
		    if(tween.getState() == 2 || tween.getState() == 1) {
		        shader.bindTexture(textures[0], 0);
		    } else if(tween.getState() == 0) {
                shader.bindTexture(textures[1], 0);
		    }
		} else {
		    textures[0] = texture;
		    textures[1] = pendingTexture;
            if(tween.getState() == 0 || tween.getState() == 1) {
                shader.bindTexture(textures[0], 0);
            } else if(tween.getState() == 2) {
                shader.bindTexture(textures[1], 0);
            }
		}
		
		shader.setMatrices( transform, camera, null);


		// Clockwise order:
		GLES20.glEnable( GLES20.GL_CULL_FACE );
		GLES20.glFrontFace( GLES20.GL_CW );

		// Depth testing is off for this draw only, so earlier depth values cannot hide the quad;
		// it is switched back on afterward whatever its prior state.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		this.mesh .draw();
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		shader.unuse();
		
		return;
	}

	@Override
    public final void onShow() {
	}

	@Override
	public final void refresh() {
	    // (2 × base) / 2 equals the base scale; e.g. base 1 and aspect ratio 1.78 give a scale of
	    // (1, 1.78, 1).
	    scaleX = (2.0f * getBaseScale()) / 2;
	    scaleY = (2.0f * getAspectRatio()) / 2;
	    transform.setScale(scaleX, scaleY, 1);
	    return;
	}
	
	@Override
	public final void onAspectChanged( float arg ) {
		super.onAspectChanged( arg );

		this.scaleX = (2.0f * getBaseScale()) / 2;
		this.scaleY = (2.0f * getAspectRatio()) / 2;
		transform.setScale(scaleX, scaleY, 1);
		return;
	}

	@Override
	public final void onUpdate(float delta) {
		super.onUpdate(delta);
		// The scale is reapplied every frame from the cached values, which are 0 until refresh or
		// onAspectChanged sets them.
		transform.setScale(scaleX, scaleY, 1);
	}


}
