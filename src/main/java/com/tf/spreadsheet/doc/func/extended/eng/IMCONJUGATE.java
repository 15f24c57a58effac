/*
 * Returns the complex conjugate of a complex number given as text. The argument is read as text
 * and parsed by ComplexNumber.parse. Only its imaginary part is negated in place, and the same
 * object is formatted back to a string. Exceptions from reading or parsing become FormulaError
 * values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMCONJUGATE extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			String value = conjugate(complexNumber); 
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the complex conjugate of a complex number
	private static String conjugate(String complexNumber)
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		// The parsed object is changed in place, so the real part and any other parsed state stay
		// as they were. An imaginary part of 4 becomes -4, while a real part of 3 stays 3.
		number.imaginary = -number.imaginary;
		// Formatting the reused object means the output is built from the same parsed state as the
		// input.
		return number.format();
	}

	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes10 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes10;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMCONJUGATE()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
