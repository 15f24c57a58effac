package com.tf.drawing.color.operations;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A two-dimensional matrix of float values.
 *
 * If the linear mapping represented by M is L, we have L(x) = Mx.
 */
public class Matrix implements Serializable
{
	private static final long serialVersionUID = -3798728989185759883L;
	
	protected float[][] mat = null;
	
	public Matrix(int row, int col)
	{
		// Size is fixed here; every entry starts at 0.
		mat = new float[row][col];
	}

	/**
	 * set a matrix element for a given location (row, col) which you want to set
	 * @param row the horiztonal row value
	 * @param col the vertical value
	 * @param value the matrix value which should be stored by each horizontal row and vertical column.
	 */
	public final void setValue(int row, int col, float value)
	{
		mat[row][col] = value;
	}

	public boolean equals(Object o)
	{
		if (o instanceof Matrix) {

			// Size is checked by row count and first-row length, so rows are taken to be equal
			// length and at least one row must exist.
			Matrix lhs = (Matrix) o;

			// first, compare the size
			if (this.mat.length != lhs.mat.length || this.mat[0].length != lhs.mat[0].length) {
				return false;
			}

			// now, compare all elements
			for (int i = 0 ; i < this.mat.length ; i++) {
				for (int n = 0 ; n < this.mat[0].length ; n++) {
					// Float comparison: NaN entries never match, and 0.0 matches -0.0.
					if (this.mat[i][n] != lhs.mat[i][n]) {
						return false;
					}
				}
			}
			
			return true;
		}

		return false;
	}

	public int hashCode()
	{
		int hash = 31;
		for (float[] row : mat) {
			for (float v : row) {
				// 0.0 and -0.0 count as equal in equals(), so both hash alike
				hash = 31 * hash + (v == 0f ? 0 : Float.floatToIntBits(v));
			}
		}
		
		return hash;
	}
}
