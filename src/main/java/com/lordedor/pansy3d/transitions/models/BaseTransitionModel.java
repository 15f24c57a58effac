/*
 * Draws two textured quads with the basic shader: the current texture with the first transform,
 * then the pending texture with the second. initAspectRatio must run first, because it loads the
 * shader and mesh, creates both transforms and looks up the TextureAlpha uniform; until then
 * onSceneAttached returns without drawing. Subclasses can place the two quads through the
 * protected transforms array.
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

public abstract class BaseTransitionModel extends TexturedModel {

	protected ShaderProgram   shader					= null;
	protected MeshBuffers 		mesh					= null;

	protected ModelTransform[] transforms;

	@Override
	public void onUpdate(float delta) {
		super.onUpdate(delta);
	}

	
	@Override
	public void initAspectRatio( int width, int height, final EngineResources resources ) {
		super.initAspectRatio( width, height, resources );

		this.shader = resources.modelCache.getProgram( ShaderProgram.basicVs, ShaderProgram.basicFs );
		this.mesh   = resources.meshCache.getMesh("solidshape");
		
		transforms = new ModelTransform[2];
		
		for(int i=0; i<2; i++) {
		    transforms[i] = new ModelTransform();
		}

		// layoutFlags holds the TextureAlpha uniform location, which is set to 1.0 before drawing.
		this.layoutFlags = this.shader.getUniformLocation("TextureAlpha");
		return;
	}

	@Override
	public void onSceneAttached( Camera camera ) {
		if( this.shader == null || this.mesh == null ) {
			return;
		}

		this.shader.use();
		this.shader.bindMesh( this.mesh );
		
		ShaderProgram.setUniformFloat( this.layoutFlags, 1.0f );
	      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
          GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		
		Texture[] textures = new Texture[2];
		textures[0] = texture;
		textures[1] = pendingTexture;
		
		// Both quads bind their texture to unit 0 in turn, so each draw uses only the texture
		// bound just before it.
		for(int i=0; i<2; i++) {
		    shader.bindTexture(textures[i], 0);
		    shader.setMatrices( transforms[i], camera, null);
		    this.mesh .draw();
		}

		shader.unuse();
		
		return;
	}

}
