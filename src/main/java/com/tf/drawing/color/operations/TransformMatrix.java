package com.tf.drawing.color.operations;

/**
 * <p>A square 5 x 5 matrix used to transform color vectors.</p>
 */
public class TransformMatrix extends Matrix
{
	/**
	 * Constructor,
	 * @param cols no meaningful in current implementation
	 */
	public TransformMatrix(int cols)
	{
		// Always 5 x 5; the argument is ignored.
		super(5,5);
	}

	/**
	 * set this matrix to the identity matrix.
	 */
	public final void reset()
	{
		// Sets 1 on the diagonal and 0 elsewhere, so multiply returns its input unchanged.
		for (int i = 0; i < mat.length; i++)
		{
			for (int n = 0; n < mat[0].length; n++)
			{
				if (i != n)
					mat[i][n] = (float) 0.0;
				else
					mat[i][n] = (float) 1.0;
			}
		}
	}

	/**
	 * Multiply this matrix by the given vector and return the resulting vector.
	 *
	 * @param min the vector to multiply
	 */
	public final float[] multiply(float[] min)
	{
		// The vector needs at least 5 entries; entry i of the result is row i times the vector.
		float[] ret = new float[mat.length];

		for (int i = 0; i < mat.length; i++)
		{
			float val = 0;

			for (int n = 0; n < mat[0].length; n++)
				val += mat[i][n] * min[n];

			ret[i] = val;
		}

		return ret;
	}
	
}
