/*
 * Turns a quad about the Y or X axis by an angle proportional to tween progress, swapping the
 * current texture for the pending one. onUpdate turns progress into an angle, rotates a front
 * transform and a back transform set 180 degrees further, and picks the texture by the sign of
 * cos(angle). onSceneAttached then draws once with the side facing the viewer, so onUpdate must
 * run before each draw to keep angle and texture current. onShow swaps the textures and restarts
 * the tween.
 */
package com.lordedor.pansy3d.transitions.models;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class FlipModel extends TexturedModel {

	protected ShaderProgram   shader			= null;
	protected MeshBuffers	  mesh				= null;
	protected ModelTransform[] transforms		= new ModelTransform[2];
	
	float width, height, angle;

	@Override
	public final void onUpdate(float delta) {
		super.onUpdate(delta);

		float factor = (float)this.tween.getDirectedProgress();

		// Progress p maps to -180p degrees; e.g. p = 0.25 gives -45 degrees, offset 0.71 and z =
		// -1.71 with texture shown, while p = 0.5 gives -90 degrees, offset 1 and z = -2, where
		// cos is 0 and pendingTexture is chosen.
		factor = -90 * 2.0f * factor;

		angle = (float)(factor / 180.0f * Math.PI);
		float offset = (float)Math.abs( Math.sin( angle ) );
		
		for(int i=0; i<2; i++) {
		    // The rotation is reset so each frame's orientation comes from current progress alone;
		    // the offset pushes the quad back as it turns edge-on.
		    transforms[i].resetRotation();
	        transforms[i].setTranslation(0, 0, -1 - offset);
		}
		
		// The low four bits pick the flip: 1 and 2 turn about Y, 3 and 4 about X, each pair in
		// opposite senses; other values leave both quads unrotated.
		switch( this.transitionType & 0xf ) {
		case 1:
		    transforms[0].rotateY(factor);
		    transforms[1].rotateY(180 + factor);
		    break;
		    
		case 2:
		    transforms[0].rotateY(-factor);
		    transforms[1].rotateY(180 + -factor);
		    break;
		    
		case 3:
		    transforms[0].rotateX(factor);
		    transforms[1].rotateX(180 + factor);
		    break;
		    
		case 4:
		    transforms[0].rotateX(-factor);
		    transforms[1].rotateX(180 + -factor);
		    break;
		}
		
		this.fallbackTexture = Math.cos(angle) > 0 ? texture : pendingTexture;

		return;
	}

	
	@Override
	public final void initAspectRatio( int width, int height, final EngineResources resources ) {
		super.initAspectRatio( width, height, resources );

		this.shader = resources.modelCache.getProgram( ShaderProgram.basicVs, ShaderProgram.basicFs );
		this.mesh   = resources.meshCache.getMesh( "solidshape" );
		
		for(int i=0; i<2; i++) {
		    transforms[i] = new ModelTransform();
		    transforms[i].setTranslation(0, 0, -1);  
		}

		this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");
		return;
	}

	@Override
	public final void onSceneAttached( Camera camera ) {
		if( this.shader == null || this.mesh == null ) {
			return;
		}

		this.shader.use();
		this.shader.bindMesh( this.mesh );
		
		boolean isFrontVisible = Math.cos(angle) > 0;
		
		shader.bindTexture(fallbackTexture, 0);
		shader.setMatrices( isFrontVisible ? transforms[0] : transforms[1], camera, null);
		
	      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		
          ShaderProgram.setUniformFloat(this.layoutFlags, 1);
		this.mesh.draw();
		this.shader.unuse();

		return;
	}

	@Override
	public final void onShow() {
		this.swapTextures();
		this.tween.reset();
	}

	@Override
	public final void refresh() {
	    width = getBaseScale();
        height = getAspectRatio();
        for(int i=0; i<2; i++) {
            transforms[i].setScale(width, height, 1.0f);
        }
        
	}
	
	@Override
	public final void onAspectChanged( float arg ) {
		super.onAspectChanged( arg );

		width = getBaseScale();
		height = getAspectRatio();
		
		for(int i=0; i<2; i++) {
		    transforms[i].setScale(width, height, 1.0f);
		}

		return;
	}

}
