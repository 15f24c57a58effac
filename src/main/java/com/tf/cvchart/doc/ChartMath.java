package com.tf.cvchart.doc;

/**
 * Provides mathematical functions for charts.
 */
public final class ChartMath {

	/**
	 * Whole turns are removed by truncating toward zero, e.g. 370 gives 10, 720 gives 0 and -10
	 * gives 350. -370 gives -10, since only angles inside (-360, 0) get 360 added.
	 */
	public static double normalizeAngle(double dAngleValue_p) {
		double dReturnDAngleValue_p = dAngleValue_p;
		int iCount = (int) dAngleValue_p / 360;
		if (iCount == 0) {
			if (dAngleValue_p < 0.0) {
				dReturnDAngleValue_p += 360.0;
			}
	
		} else {
			dReturnDAngleValue_p -= 360 * iCount;
		}
		return dReturnDAngleValue_p;
	}

	public static final double LN10 = Math.log(10d);

	public static double log10(double a) {
		return Math.log(a) / LN10;
	}
	
	/**
	 * Safe log method. If input is not positive, return 0.
	 */
	public static double safeLog10(double a) {
		return a <= 0.0 ? 0.0 : Math.log(a) / LN10;
	}

	/**
	 * Returns the cartesian x of a point given by radius and angle.
	 * 
	 * @param radius
	 *            distance from the origin
	 * @param x
	 *            angle in degrees
	 * @return cartesian x
	 */
	public static double radialX(double radius, double x) {
		return Math.cos(Math.toRadians(x)) * radius;
	}

	/**
	 * Returns the cartesian y of a point given by radius and angle.
	 * 
	 * @param radius
	 *            distance from the origin
	 * @param y
	 *            angle in degrees
	 * @return cartesian y
	 */
	public static double radialY(double radius, double y) {
		return Math.sin(Math.toRadians(y)) * radius;
	}

	/**
	 * Converts the angle to 450 - (angle + rotate) and normalizes the result.
	 * 
	 * @param angle
	 *            angle
	 * @param rotate
	 *            rotation angle
	 */
	public static double toStandardAngle(double angle, double rotate) {
		// Example: angle 90 with rotate 0 gives 360, normalized to 0; angle 0 gives 450,
		// normalized to 90.
		double angleValue = 450.f - (angle + rotate);

		return normalizeAngle(angleValue);
	}

	/**
	 * Returns the upper limit mask for the given limit type
	 * @param limitType - limit type
	 */
	public static final int getHighMask(byte limitType) {
		// Any limit type not listed gets the default mask.
		switch (limitType) {
		case 2:
			return 16777216;
			
		case 3:
			return 33554432;

		case 4:
			return 134217728;
			
		default:
			return 8388608;
		}

	}

	/**
	 * Returns the lower limit mask for the given limit type
	 * @param limitType - limit type
	 */
	public static final int getLowMask(byte limitType) {
		switch (limitType) {
		case 1:
			return 0;
			
		case 3:
			return 1048576;
			
		case 4:
			return 2097152;
			
		default:
			return 524288;
		}
	}

	public static short setFlag(short source, short flag, boolean enable) {

		if (enable) {
			return (short) (source | flag);
		} else {
			return (short) (source & (~flag));
		}
	}

	/**
	 * True only when the masked bits, shifted right by right, equal exactly 1. flag should
	 * therefore be a single bit at position right, e.g. flag 0x10 with right 4.
	 */
	public static boolean isBitSet(short source, short flag, int right) {

		return ((source & flag) >> right) == 1 ? true : false;
	}

	public final static double[] sortedCopy(double [] values) {
		
		int n = values.length;
		double [] newCopy = new double[n];
		
		for(int n2 = 0; n2 < values.length; n2++) {
			newCopy[n2] = values[n2];
		}
		
		// Bubble sort over a copy, ascending. The input array is left unchanged and the cost is
		// O(n²).
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++){
				if (j + 1 <= n - 1) {
					double v = newCopy[j];
					double next = newCopy[j + 1];
	                 
					if (v > next) {
						newCopy[j] = next;
						newCopy[j + 1] = v;
					}
				}
	         }
		}
		
		return newCopy;
	}
	
	public static double[] toPrimitiveArray(Double[] wrapperArray) {
		
		if (wrapperArray == null) {
			return null;
		}
		final int n = wrapperArray.length;
		double[] doubles = new double[n];
	
		for (int i = 0; i < n; i++) {
			Double v = wrapperArray[i];
			// Null entries become 0.
			doubles[i] = v == null ? 0 : v.doubleValue();
		}
		
		return doubles;
	}
	
	/**
	 * The comparisons use >=, so 0 degrees counts as quadrant I.
	 */
	public static boolean isInQuadrantI(double angle) {
		
		angle = Math.toRadians(angle);

		return (Math.sin(angle) >= 0 && Math.cos(angle) >= 0 && Math.tan(angle) >= 0);
	}
	
	public static boolean isInQuadrantII(double angle) {
		
		angle = Math.toRadians(angle);

		return (Math.sin(angle) > 0 && Math.tan(angle) < 0);
	}
	
	public static boolean isInQuadrantIII(double angle) {
		
		angle = Math.toRadians(angle);

		return (Math.tan(angle) > 0 && Math.sin(angle) < 0);
	}
	
	public static boolean isInQuadrantIV(double angle) {
		
		angle = Math.toRadians(angle);

		double sin = Math.sin(angle);
		double cos = Math.cos(angle);

		return ((sin != 0 || sin < 0) && cos > 0 && Math.tan(angle) < 0);
	}
}
