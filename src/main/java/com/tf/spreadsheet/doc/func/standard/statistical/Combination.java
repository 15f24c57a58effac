/*
 * Computes population choose numSample in double arithmetic, and throws error code 5 when the
 * result overflows to infinity or is NaN.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionException;

public final class Combination{
	
	public static double combination(long numSample, long population)
	throws FunctionException {
		synchronized (Combination.class) {
			long k = numSample;
			
			// take advantage of symmetry
			if (k > population / 2) {
				k = population - k;
			}
			
			double result = 1;
			// After step i, result equals population choose i. For example, choosing 2 of 5 goes
			// 5/1 = 5, then 5*4/2 = 10.
			for (int i = 1; i <= k; i++) {
				long sub = population - i + 1;
				result *= sub;
				result /= i;
			}
			
			if (Double.isInfinite(result) || Double.isNaN(result)) {
				throw new FunctionException((byte) 5);
			}
			
			return result;
		}
	}
}
