/*
 * Draws a page-turn transition in three passes: a background quad showing the pending texture,
 * then the current texture drawn twice on a rotated mesh with the twist shader. startTransition
 * reads flag bits and the low nibble of the transition type to set mode and a base rotation.
 * onUpdate rebuilds the rotation matrix from that rotation plus a progress-driven angle,
 * counter-rotates meshes[0] by the same amount, and measures the page width from two transformed
 * corners. onSceneAttached sends the matrix, mode, progress and width to the shader.
 * initAspectRatio must run first, because it creates the meshes, programs and uniform handles that
 * every other method uses.
 */
package com.lordedor.pansy3d.transitions.models.SkinningModel;

import android.opengl.GLES20;

import com.lordedor.pansy3d.engine.EngineResources;
import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.model.RenderState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.MeshBuffers;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Camera;

public final class PageRotationModel extends TexturedModel {

	/* fields */
	protected ModelTransform meshes[] = new ModelTransform[2];
	protected ShaderProgram program = null;
	protected ShaderProgram pageProgram = null;
	protected MeshBuffers texture3 = null;
	/**
	 * Rebuilt from identity on every update; uploaded as RotMatrix and also used to transform the
	 * page corners.
	 */
	ModelMatrix transform = new ModelMatrix();
	/**
	 * Base angle in degrees, chosen by startTransition from the low nibble of the transition type.
	 */
	float rotation = 0;
	/**
	 * Half extents in model units, set by onAspectChanged and refresh; their ratio gives the Y
	 * stretch applied in transform.
	 */
	float width, height;

	PageCornerState corners = new PageCornerState( this );
	/**
	 * When animated is false, fixedAngle replaces the angle that is driven by progress.
	 */
	boolean animated = true;
	float fixedAngle;


	/* methods */
	@Override
	public final void onUpdate( float aDelta ) {
		super.onUpdate( aDelta );
		float ratio = tween.getDirectedProgress();

		// Resetting first keeps rotations from building up across frames.
		transform.reset();
		if ( mode == 1 ) {
			float angle = 0f;
			if ( animated ) {
				// Example for variants 2 and 3: the angle is -45*(1-ratio), so ratio 0 gives -45,
				// ratio 0.5 gives -22.5 and ratio 1 gives 0. Variants 1 and 4 swing from +45
				// instead, and any other variant leaves the angle at 0.
				int variant = transitionType & 0xF;
				switch ( variant )
				{
				case 2:
				case 3: angle = - 45f * ( 1f - ratio ); break;
				case 4: angle = 45f * ( 1f - ratio ); break;
				case 1: angle = 45f * ( 1f - ratio ); break;
				}
			}
			else {
				angle = fixedAngle;
			}
			// Stretches Y by height/width; for example width 5 and height 8 give 1.6.
			transform.scaleXY( 1f, height / width, 1f );
			transform.rotateBy( rotation + angle, 0, 0, 1 );
			// meshes[0] is reset and then turned by the negated total angle, so its rotation
			// mirrors the one in transform.
			meshes[0].resetRotation();
			meshes[0].rotateZ( - angle - rotation );
		} 
		else if ( mode == 0 ) {
			transform.scaleXY( 1f, height / width, 1f );
			transform.rotateBy( rotation, 0, 0, 1 );
			meshes[0].resetRotation();
			meshes[0].rotateZ( - rotation );
		}

		// width of the rotated page, measured from its transformed corners
		PageCornerState corners = this.corners;
		// The corners have w = 0, so any translation in transform has no effect and only scale and
		// rotation count.
		ModelMatrix.transformVec( corners.transformedTop, corners.owner.transform, corners.cornerTop );
		ModelMatrix.transformVec( corners.transformedBottom, corners.owner.transform, corners.cornerBottom );
		// Twice the larger |x| of the two corners. With rotation 0 and angle 0, both x values stay
		// 1, so actualWidth is 2.
		corners.owner.actualWidth = 2f * Math.max( 
				Math.abs( corners.transformedTop[ 0 ] ), 
				Math.abs( corners.transformedBottom[ 0 ] ) );
	}


	// transition flags
	private boolean blended;
	/**
	 * When set, nearest filtering is applied to the texture just bound, in both passes.
	 */
	private boolean nearestFilter;

	// handles to shaders uniforms
	int aniRatioHandle, flagHandle, backFaceHandle, rotMatrixHandle, actualWidthHandle, useColorHandle;
	float actualWidth;
	/**
	 * Sent as the Flag uniform: 0 means static rotation and 1 means animated angle.
	 */
	int mode;


	@Override
	public final void startTransition( float aDelta, int aTransitionType,
			boolean aLast, RenderState aState ) {
		// rotation is not reset here, so an unmatched low nibble keeps the previous rotation.
		mode = 0;
		blended = true;

		// The static flag is tested first, so it wins if both flag bits are set; it offers eight
		// directions, and the animated flag offers four.
		if ( ( aTransitionType & 0x1000000 ) == 0x1000000 ) {
			mode = 0;
			switch ( aTransitionType & 0xF )
			{
			case 1: rotation = 0f; break;
			case 2: rotation = 180f; break;
			case 3: rotation = 90f; break;
			case 4: rotation = - 90f; break;
			case 5: rotation = 45f; break;
			case 6: rotation = - 45f; break;
			case 7: rotation = 135f; break;
			case 8: rotation = 225f; break;
			}
		}
		else if ( ( aTransitionType & 0x2000000 ) == 0x2000000 )
		{
			mode = 1;
			switch ( aTransitionType & 0xF )
			{
			case 1: rotation = 0f; break;
			case 2: rotation = 180f; break;
			case 3: rotation = 90f; break;
			case 4: rotation = - 90f; break;
			}
		}

		// Called last, after mode and rotation are already set for this transition.
		super.startTransition( aDelta, aTransitionType, aLast, aState );
	}


	@Override
	public final void initAspectRatio( int aViewportWidth, int aViewportHeight, EngineResources aResources ) {
		super.initAspectRatio( aViewportWidth, aViewportHeight, aResources );
		program = aResources.modelCache.getProgram( ShaderProgram.twistVs, ShaderProgram.twistFs );
		pageProgram = aResources.modelCache.getProgram( ShaderProgram.rollingVs,ShaderProgram.rollingFs);
		texture3 = aResources.meshCache.getMesh( "densedshape30x30" );

		// The meshes are created here, so update and aspect calls made before this point would
		// find null entries.
		for ( int i = 0; i < 2; i++ ) {
			meshes[ i ] = new ModelTransform();
		}

		// meshes[0] sits closer to the camera than meshes[1], so with depth testing the page
		// covers the background.
		meshes[ 0 ].setTranslation( 0, 0, - 9 );
		meshes[ 1 ].setTranslation( 0, 0, - 14 );

		meshes[ 0 ].clearStack();
		meshes[ 0 ].pushRotation();
		meshes[ 0 ].pushScale();
		meshes[ 0 ].pushTranslation();

		// These handles come from the twist program only; pageProgram looks up its UseColor
		// location on each draw.
		aniRatioHandle = program.getUniformLocation("AniRatio" );
		flagHandle = program.getUniformLocation("Flag" );
		backFaceHandle = program.getUniformLocation("BackFace" );
		rotMatrixHandle = program.getUniformLocation("RotMatrix" );
		actualWidthHandle = program.getUniformLocation("ActualWidth" );
		useColorHandle = program.getUniformLocation("UseColor" );
	}


	@Override
	public final void onSceneAttached( Camera aCamera )
	{
		// Drawing is skipped until initAspectRatio has loaded the twist program and the mesh.
		if ( ( program == null ) || ( texture3 == null ) ) {
			return;
		}

		GLES20.glEnable( GLES20.GL_CULL_FACE );
		GLES20.glEnable( GLES20.GL_DEPTH_TEST );

		pageProgram.use();
		pageProgram.setMatrices( meshes[1], aCamera, null);
		pageProgram.bindMesh(texture3);
		pageProgram.bindTexture(pendingTexture,0);
		// UseColor is 1 when there is no pending texture.
		ShaderProgram.setUniformInt( pageProgram.getUniformLocation( "UseColor" ), pendingTexture == null ? 1 : 0 );

		if ( nearestFilter ) {
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );
		}

		texture3.draw();		

		pageProgram.unuse();    		

		//paintTransition
		program.use();
		program.bindMesh(texture3);
		GLES20.glEnable( GLES20.GL_CULL_FACE );

		float ratio = tween.getDirectedProgress();
		ShaderProgram.setUniformFloat( aniRatioHandle, ratio );
		ShaderProgram.setUniformInt( flagHandle, mode );
		ShaderProgram.setUniformFloat( actualWidthHandle, actualWidth );    		
		// The page rotation goes to the shader here, while meshes[0] carries the opposite turn.
		GLES20.glUniformMatrix4fv( rotMatrixHandle, 1, false, transform.matrix, 0 );
		program.setMatrices( meshes[ 0 ], aCamera, null);

		// The clockwise front face with culling keeps one side of the mesh for this draw; BackFace
		// is 1 when there is no current texture.
		GLES20.glFrontFace( GLES20.GL_CW );
		GLES20.glEnable( GLES20.GL_BLEND );
		GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		ShaderProgram.setUniformInt( backFaceHandle, texture == null ? 1 : 0 );
		ShaderProgram.setUniformInt( useColorHandle, 0 );
		program.bindTexture( texture, 0 );
		if ( nearestFilter )
		{
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST );
			GLES20.glTexParameterf( GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST );
		}
		texture3.draw();

		GLES20.glDisable(GLES20.GL_BLEND);
		// Restores the default winding, so the next draw keeps the opposite side of the mesh.
		GLES20.glFrontFace(GLES20.GL_CCW);

		// startTransition always sets blended to true, so this pass normally draws with UseColor 1
		// and alpha blending.
		if ( blended )
		{
			ShaderProgram.setUniformInt( useColorHandle, 1 );
			GLES20.glEnable( GLES20.GL_BLEND );
			GLES20.glBlendFunc( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		}
		texture3.draw();
		if ( blended ) {
			GLES20.glDisable( GLES20.GL_BLEND );
		}

		program.unuse();

		GLES20.glEnable( GLES20.GL_CULL_FACE );
	}


	@Override
	public final void onAspectChanged( float aNewAspectRatio ) {
		super.onAspectChanged( aNewAspectRatio );
		// Example: baseScale 1 and aspect 1.6 give width 5 and height 8. meshes[0] is scaled
		// evenly by 5, and the Y stretch comes from transform.
		this.width = getBaseScale() * 10 / 2f;
		this.height = getAspectRatio() * 10 / 2f;
		float s = width;
		meshes[ 0 ].setScale( s, s, 1 );

		// The background is 1.5 times the page size (7.5 by 12 in the example) and sits farther
		// back.
		s = getBaseScale() * 15 / 2f;
		float y = getAspectRatio() * 15 / 2f;
		meshes[ 1 ].setScale( s, y, 1 );
	}
	@Override
	public final void refresh() {
		this.width = getBaseScale() * 10 / 2f;
		this.height = getAspectRatio() * 10 / 2f;
		float s = width;
		meshes[ 0 ].setScale( s, s, 1 );

		s = getBaseScale() * 15 / 2f;
		float y = getAspectRatio() * 15 / 2f;
		meshes[ 1 ].setScale( s, y, 1 );
	}

	@Override
	public final void onShow() {
		swapTextures();
		tween.reset();
	}
}
