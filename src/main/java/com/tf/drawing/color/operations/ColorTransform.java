package com.tf.drawing.color.operations;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

/**
 * Applies a color matrix transform to a color.
 *
 */
public class ColorTransform implements IColorOperation
{
	/** the 5 x 5 matrix which is used to do color modifications. */
	private ColorMatrix matrix = null;

	/** last value kept */
	private float lastInputValue = 0;

	/**
	 * With the identity matrix, apply leaves a color unchanged until setElement changes entries.
	 */
	public ColorTransform()
	{
		matrix = new ColorMatrix();

		// Start with the identity matrix
		matrix.reset();
	}


	/**
	 * set a matrix element for a given location (row, col)
	 * @param row the horiztonal row value
	 * @param col the vertical value
	 * @param value the matrix value which should be stored by each horizontal row and vertical column.
	 */
	public final void setElement(int row, int col, float value)
	{
		// Rows 0 to 3 produce red, green, blue and alpha, and column 4 is the constant offset;
		// indexes outside 0 to 4 throw ArrayIndexOutOfBoundsException.
		matrix.setValue(row, col, value);
		lastInputValue = value;
	}
	
	//========================================================================================
	//****************************************************************************************
	//		Override methods from the IColorOperation interface
	//****************************************************************************************
	//========================================================================================
	
	public final void apply(RGBAColor color)
	{
		// transform returns a new color, so copyFrom is needed to change the caller's color in
		// place.
		RGBAColor transformed = matrix.transform(color);
        color.copyFrom(transformed);
	}

	public final IColorOperation copy()
	{
		try
		{
			ColorTransform result = (ColorTransform) super.clone();
			// super.clone shares the matrix, so the copy gets its own with the same entries.
			result.matrix = new ColorMatrix();
			for (int row = 0; row < matrix.mat.length; row++)
				result.matrix.mat[row] = matrix.mat[row].clone();
			return result;
		}
		catch(CloneNotSupportedException e)
		{
			TFLog.debug(TFLog.Category.DRAWING, e.getMessage(), e);
		}
		
		return null;
	}

	public Object clone()
	{
		return copy();
	}

	public boolean equals(Object o)
	{
		// Equality depends only on the matrix entries; hashCode uses the class hash, so equal
		// transforms always hash alike.
		if(o instanceof ColorTransform) {
			return matrix.equals(((ColorTransform) o).matrix);
		}

		return false;
	}

	public int hashCode()
	{
		return getClass().hashCode();
	}
}
