/*
 * Computes the base-10 logarithm of a complex number given as text. The steps match IMLN:
 * magnitude() and argument() of the parsed number give ln|z| and arg z. Both parts are then
 * divided by ComplexNumber.LN10, stored back into the parsed object and formatted. Exceptions
 * become FormulaError values in evaluate.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMLOG10 extends com.tf.spreadsheet.doc.func.BaseFunction
{
	@Override
	public final Object evaluate(com.tf.spreadsheet.doc.Spreadsheet ss, Object[] args,
		int col, int row, int curSheet, int tableId, int index, byte outputType,
		boolean isArrayAccnt){
		try{
			ObjectArgText text = getCacheF(ss);
			text.setRangeArguments(col, row, curSheet, 1024, 0);
			text.setFlagB(true);
			String complexNumber = text.toText(args[0]);
			
			String value = log10(complexNumber);
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the common logarithm(base-10) of a complex number
	private static String log10(String complexNumber)
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		// Change of base divides each part of the natural logarithm by the same constant. For a
		// magnitude of 1, the real part stays 0 regardless of the divisor.
		double real = Math.log(number.magnitude()) / ComplexNumber.LN10;
		double theta = number.argument() / ComplexNumber.LN10;
		
		// Both parts are computed from the original fields before either is overwritten, so the
		// division uses the input's values.
		number.real = real;
		number.imaginary = theta;
		
		return number.format();
	}

	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes15 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes15;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMLOG10()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
