/*
 * Computes the cosine of a complex number given as text. evaluate reads the argument as text, and
 * cosine parses it with ComplexNumber.parse. The real part a and imaginary part b are combined
 * using Math.cos, Math.sin, COSH.cosh and SINH.sinh. The results are written back into the parsed
 * object and formatted as the return string.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.standard.math.COSH;
import com.tf.spreadsheet.doc.func.standard.math.SINH;

public class IMCOS extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			String value = cosine(complexNumber);
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the cosine of a complex number
	synchronized private static String cosine(String complexNumber) throws com.tf.spreadsheet.doc.func.FunctionException
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		double a = number.real;
		double b = number.imaginary;
		
		// The identity cos(a+bi) = cos a cosh b - i sin a sinh b is used. With a = 0, Math.sin(0)
		// is 0, so the imaginary part is a zero and the real part is cosh(b).
		double real = Math.cos(a) * COSH.cosh(b), imaginary = -Math.sin(a) * SINH.sinh(b);
		
		// The parsed object is overwritten rather than a new one being created, so format sees the
		// input's other parsed state.
		number.real = real;
		number.imaginary = imaginary;
		
		return number.format();
	}
	
	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes11 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes11;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMCOS()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
