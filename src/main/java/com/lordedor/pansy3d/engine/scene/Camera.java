/*
 * Holds a perspective camera: resize builds the projection frustum from the view size, and
 * updateView builds a look-at view matrix from eye, center and a derived up vector. Both results
 * go into the public projection and view matrices that callers read afterward. setEye only stores
 * the position, so updateView, or resize, which calls it, must run before the new eye takes
 * effect. The scratch vectors are reused as outputs instead of new vectors being created each
 * call.
 */
package com.lordedor.pansy3d.engine.scene;

import android.opengl.Matrix;

import com.lordedor.pansy3d.engine.common.ModelMatrix;
import com.lordedor.pansy3d.engine.common.Vector3;

public final class Camera {

	public final void resize( int width, int height ) {
		this.viewWidth = width;
		this.viewHeight = height;

		// The ratio is height over width and sets the frustum's bottom/top while left/right stay
		// at ±halfWidth; e.g. 1080x1920 gives x in [-1, 1] and y in [-1.78, 1.78] at the near
		// plane. A zero width yields an infinite or NaN ratio.
		this.aspectRatio = (float) height / width;
		Matrix.frustumM( this.projection.matrix, 0, -this.halfWidth, this.halfWidth, -this.aspectRatio, this.aspectRatio, this.near, this.far );
		this.updateView();

		return;
	}
	
	public int viewWidth;
	public int viewHeight;
	
	public ModelMatrix	projection	= new ModelMatrix();
	public ModelMatrix	view			= new ModelMatrix();
	
	Vector3 eye		= new Vector3( 0, 100.0f, 250.0f );
	Vector3 center	= new Vector3( 0, 0, 0 );
	Vector3 up		= new Vector3( 0, 1, 0 );
	Vector3 xAxis	= new Vector3( 1, 0, 0 );

	float  near			= 2.0f;
	float  far			= 1000.0f; // View distance
	float  halfWidth	= 1.0f;    // Screen half-width at "near" depth
	float  aspectRatio	= 1.0f;
	
	Vector3 scratch1 = new Vector3();
	Vector3 scratch2 = new Vector3();
	Vector3 scratch3 = new Vector3();
	Vector3 scratch4 = new Vector3();
	Vector3 scratch5 = new Vector3();
	Vector3 scratch6 = new Vector3();
	Vector3 scratch7 = new Vector3();
	Vector3 scratch8 = new Vector3();
	
	public final void updateView() {
		// up is recomputed on each call as the normalized cross of (xAxis - eye) and (center -
		// eye), which makes it perpendicular to the view direction and overwrites any earlier up;
		// the default eye (0, 100, 250) gives (0, 250, -100), about (0, 0.93, -0.37).
		Vector3.subtract( this.scratch2, this.center, this.eye );
		Vector3.subtract( this.scratch3, this.xAxis, this.eye );
		Vector3.cross( this.up, this.scratch3, this.scratch2 );
		this.up.normalize();

		final float[] matrix = this.view.matrix;

		final float eyeX = this.eye.x;
		final float eyeY = this.eye.y;
		final float eyeZ = this.eye.z;

		final float centerX = this.center.x;
		final float centerY = this.center.y;
		final float centerZ = this.center.z;

		final float upX = this.up.x;
		final float upY = this.up.y;	
		final float upZ = this.up.z;	

		this.scratch6.set( eyeX, eyeY, eyeZ );
		this.scratch7.set( centerX, centerY, centerZ );
		this.scratch8.set( upX, upY, upZ );
		
		// See the OpenGL GLUT documentation for gluLookAt for a description
		// of the algorithm. We implement it in a straightforward way:

		// Vector3 f = normalize(center - eye);
		Vector3.subtract( this.scratch4, this.scratch7, this.scratch6 );
		this.scratch4.normalize();

		// Vector3 s = normalize(cross(f, up));
		Vector3.cross( this.scratch5, this.scratch4, this.scratch8 );
		this.scratch5.normalize();
		
		// Vector3 u = cross(s, f);
		Vector3.cross( this.scratch8, this.scratch5, this.scratch4 );

		matrix[0] = this.scratch5.x;
		matrix[1] = this.scratch8.x;
		matrix[2] = -this.scratch4.x;
		matrix[3] = 0;

		matrix[4] = this.scratch5.y;
		matrix[5] = this.scratch8.y;
		matrix[6] = -this.scratch4.y;
		matrix[7] = 0;

		matrix[8]  = this.scratch5.z;
		matrix[9]  = this.scratch8.z;
		matrix[10] = -this.scratch4.z;
		matrix[11] = 0;

		matrix[12] = 0;
		matrix[13] = 0;
		matrix[14] = 0;
		matrix[15] = 1;

		// Post-multiplies by a translation of -eye, moving the eye to the origin after the
		// rotation above.
		Matrix.translateM( matrix, 0, -eyeX, -eyeY, -eyeZ );

		return;
	}
	
	public final void setEye( final float x, final float y, final float z ) {
		this.eye.x = x;
		this.eye.y = y;
		this.eye.z = z;

		return;
	}
}
