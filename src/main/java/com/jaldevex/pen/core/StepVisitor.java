package com.jaldevex.pen.core;

public abstract class StepVisitor
{
	public final int MIN_STEP = 1;

	public final int MID_STEP = 1;

	public final int MAX_STEP = 2;

	public final int SLICE_TYPE = 3;

	public int cntStep;

	public PenStep steps[];

	public Line ref[];

	public Line cmp[];

	// 앞뒤 Line 의 각도 차이를 -128 ~ 128 범위로 돌려준다.
	public final float getCurve( Line lines[], int cntLine ) {
		Line prv = getLine( lines, cntLine, -1 );
		Line nxt = getLine( lines, cntLine, 1 );
		float f = prv.rad;
		float b = nxt.rad;
		
		Line.checkRad256( f );
		Line.checkRad256( b );
		
		// Rad values wrap on a 256-unit circle, so the difference is wrapped too: prev 10 and next
		// 250 give -240, plus 256 is 16.
		f = ( f - b );
		if ( f < -128 ) f += 256;
		else if ( f > 128 ) f -= 256;

		return ( f );
	}
	
	// Shrinks an error's size by the allowance: within it the error is 0, past it only the excess
	// is kept, with its sign. Example: limit 10 turns 4 into 0, 25 into 15 and -25 into -15.
	public static float adjustAbsValue( float value, float limit ) {
		if ( value > limit ) return ( value - limit );
		if ( value < -limit ) return ( value + limit );
		return ( 0 );
	}
	
	public final float getAccumulatedError( int col, int row ) {
		PenStep step = getStep( col, row );
		// Cells outside the grid report a very large error instead of null.
		float result = null == step ? 2097151.0f : step.rad_err + step.reverse_error ;
		return result;
	}
	
	public final PenStep getStep( int x, int y ) {
		PenStep result = null;		
		if ( x >= 0 && y >= 0 && x < cntStep && y < cntStep ) {
			// steps is a row-major cntStep by cntStep grid, so (x, y) is at y * cntStep + x.
			result = steps[ y * cntStep + x ];
		}
		
		return result;
	}
	
	// step 위치를 Line 배열의 위치로 비례 변환한다.
	public final Line getLine( Line r[], int i, int lr ) {
		int idx = i + lr;
		if ( idx < 0 ) {
			idx = 0;
		} else {
			// Example: cntStep 10, 4 lines, i 7, lr 1 gives 8 * 4 / 10 = 3. An index past the end
			// clamps to the last line.
			idx =  ( int ) ( ( float ) ( idx * r.length ) / cntStep ) ;
			if ( idx >= r.length ) {
				idx = r.length -1;
			}
		}
		
		Line result = r[ idx ];
		
		return ( result );
	}	
}
