/*
 * Draws a wave transition in one pass. A wave shader, loaded from raw resources, mixes the current
 * and pending textures on a 20x20 mesh at z -9, driven by eased progress and a mode flag.
 * startTransition maps the whole transition type to mode, onAspectChanged and refresh compute the
 * scale, and onUpdate reapplies it to both transforms, though only meshes[0] is drawn.
 * initAspectRatio must run first, because it creates the transforms, the program and the uniform
 * handles.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.R;
import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class WaveTransitionModel extends TexturedModel {

    /**
     * Both entries get the same translation and scale, and only meshes[0] reaches setMatrices.
     */
    protected ModelTransform meshes[] = new ModelTransform[ 2 ];
    protected ShaderProgram program = null;
    protected MeshBuffers texture5 = null;

    float scaleX, scaleY;
	int aniRatioHandle;
	int sampler2Handle;
	int flagHandle;
	int mode;


    @Override
    public final void onUpdate( float aDelta ) {
        super.onUpdate( aDelta );
        for ( int i = 0; i < 2; i++ ) {
            meshes[ i ].setScale( scaleX, scaleY, 1 );
        }
    }


    @Override
    public final void startTransition( float aDelta, int aTransitionType,
            boolean aLast, RenderState aState ) {
    	// Types 1 to 4 map to modes 2, 3, 0 and 1. Any other value, including one with bits above
    	// the low nibble, gives 0.
    	mode = 0;
        switch ( aTransitionType ) {
        case 1: mode = 2; break;
        case 2: mode = 3; break;
        case 3: mode = 0; break;
        case 4: mode = 1; break;
        }
        super.startTransition( aDelta, aTransitionType, aLast, aState );
    }


    @Override
    public final void initAspectRatio( int aWidth, int aHeight, EngineResources aResources ) {
        super.initAspectRatio( aWidth, aHeight, aResources );
        // The shader sources come from the app's raw resources, not from the ShaderProgram
        // constants.
        program = aResources.modelCache.getProgram( R.raw.wave_vs, R.raw.wave_fs);
        texture5 = aResources.meshCache.getMesh( "densedshape20x20" );

        for ( int i = 0; i < 2; i++ ) {
            meshes[ i ] = new ModelTransform();
            meshes[ i ].setTranslation( 0, 0, - 9 );
        }
        aniRatioHandle = program.getUniformLocation("AniRatio" );
        sampler2Handle = program.getUniformLocation("Sampler2" );
        flagHandle = program.getUniformLocation("Flag" );
	}


    @Override
    public final void onSceneAttached( Camera aCamera ) {
        // Drawing is skipped until initAspectRatio has loaded the program and the mesh.
        if ( ( program == null ) || ( texture5 == null ) ) {
            return;
        }
        program.use();
        program.bindMesh(texture5);
        
    	GLES20.glEnable( GLES20.GL_CULL_FACE );
        
    	// Eased progress is sent as AniRatio, and mode is sent as Flag.
    	float ratio = tween.getEasedProgress();
        ShaderProgram.setUniformFloat( aniRatioHandle, ratio );
        ShaderProgram.setUniformInt( flagHandle, mode );
        
        program.setMatrices( meshes[ 0 ], aCamera, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        GLES20.glFrontFace( GLES20.GL_CW );
        
        // The current texture is on unit 0 and the pending texture on unit 1, which the shader
        // reads through Sampler2.
        program.bindTexture(texture,0);
        program.bindTexture(pendingTexture,1);
        ShaderProgram.setUniformInt(sampler2Handle,1);
        texture5.draw();
        
        program.unuse();     
    }


    @Override
    public final void onAspectChanged( float aNewAspectRatio ) {
        super.onAspectChanged( aNewAspectRatio );

        // 10/2f scales by 5; for example baseScale 1 and aspect 1.6 give 5 and 8.
        scaleX = getBaseScale() * 10 / 2f;
        scaleY = getAspectRatio() * 10 / 2f;
        for ( int i = 0; i < 2; i++ ) {
            meshes[ i ].setScale( scaleX, scaleY, 1 );
        }
    }
    
    @Override
    public final void refresh() {
        // Same sizing as onAspectChanged, without calling super.
        scaleX = getBaseScale() * 10 / 2f;
        scaleY = getAspectRatio() * 10 / 2f;
        for ( int i = 0; i < 2; i++ ) {
            meshes[ i ].setScale( scaleX, scaleY, 1 );
        }
    }


	@Override
	public final void onShow() {
		// Swaps the textures and restarts the tween, so the next transition starts from progress
		// 0.
		swapTextures();
		tween.reset();
	}


	

}
