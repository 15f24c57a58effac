/*
 * Extracts the imaginary coefficient of a complex number given as text. The argument is converted
 * to text and parsed by ComplexNumber.parse. Its imaginary field is returned boxed as a Double.
 * Unlike IMABS and IMARGUMENT, no NaN or infinity check is applied to the value.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMAGINARY extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			// Any exception from parsing propagates out of imaginaryPart and is caught below, so
			// the caller receives a FormulaError instead.
			double value = imaginaryPart(complexNumber);
			
			return new Double(value);
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	// Returns the imaginary coefficient of a complex number
	private static double imaginaryPart(String complexNumber)
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		// The field is read directly, so the result is whatever coefficient parse stored,
		// including a zero for a purely real input.
		return number.imaginary;
	}
	
	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes8 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes8;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMAGINARY()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
