/*
 * Computes e raised to a complex number given as text. The argument is read and parsed by
 * ComplexNumber.parse. Its real part a and imaginary part b are turned into e^a cos b and e^a sin
 * b. These are written back into the parsed object, and format returns them as a string.
 * Exceptions become FormulaError values in evaluate.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMEXP extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			String value = exponential(complexNumber);
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the exponential of a complex number
	private static String exponential(String complexNumber)
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		double a = number.real;
		double b = number.imaginary;
		
		// Euler's formula gives e^(a+bi) = e^a(cos b + i sin b). For a = 0 and b = 0, the real
		// part is 1·1 = 1 and the imaginary part is 1·0 = 0. A large a makes Math.exp overflow to
		// infinity, which is passed on to format.
		double real = Math.exp(a) * Math.cos(b), imaginary = Math.exp(a) * Math.sin(b);
		
		// The parsed object is reused, so format works from the input's other parsed state.
		number.real = real;
		number.imaginary = imaginary;
		
		return number.format();
	}
	
	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes13 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes13;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMEXP()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
