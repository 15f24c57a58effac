/*
 * Computes the natural logarithm of a complex number given as text. The argument is read and
 * parsed by ComplexNumber.parse. The real part of the result is the log of magnitude(), and the
 * imaginary part is argument(). Both are written back into the parsed object and formatted.
 * Exceptions from reading or parsing become FormulaError values in evaluate.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMLN extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			String value = naturalLog(complexNumber);
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the natural logarithm(base e) of a complex number
	private static String naturalLog(String complexNumber)
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		// The formula is ln z = ln|z| + i·arg z. A magnitude of 1 gives a real part of Math.log(1)
		// = 0, and a magnitude of 0 makes Math.log return negative infinity.
		double value = Math.log(number.magnitude());
		double theta = number.argument();
		
		// Both results are stored into the parsed object only after both were computed from its
		// original fields. Writing real first would otherwise change the input to argument().
		number.real = value;
		number.imaginary = theta;
		
		return number.format();
	}

	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes14 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes14;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMLN()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
