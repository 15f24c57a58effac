/*
 * Maps progress t to a bell-curve rise: about 0.24 at t = 0.5 and about 0.997 just below 1, with
 * exactly 0 for t ≤ 0 and 1 for t ≥ 1.
 */
package com.lordedor.pansy3d.engine.smooth;

public final class ElasticEasing {

	static final float normalizer = (float)Math.sqrt( 2.0f * Math.PI ) * 0.8f;

	// Bell-curve ease toward 1, clamped to [0, 1].
	public static float easeOutElastic( final float t ) {
		if( t >= 1 )
			return 1.0f;

		if( t <= 0 )
			return 0.0f;

		float x = -(1.0f - t) * 2.7f;
		float value = (float)Math.pow( Math.E, -x * x / 1.2800001f ) / normalizer;

		value /= 0.5f;

		if( value > 1 ) {
			value = 1.0f;
		}

		if( value < 0 ) {
			value = 0.0f;
		}

		return value;
	}
	
}
