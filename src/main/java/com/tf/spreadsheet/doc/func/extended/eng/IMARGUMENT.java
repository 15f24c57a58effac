/*
 * Computes the angle of a complex number given as text. evaluate reads the argument, and argument
 * parses it with ComplexNumber.parse. A zero input is rejected before the angle is taken. A NaN or
 * infinite angle is also rejected. Both rejections are FunctionExceptions that evaluate turns into
 * FormulaError values carrying their codes.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMARGUMENT extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			double value = argument(complexNumber); 
			
			return new Double(value);
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	// Returns the theta argument of a complex number
	private static double argument(String complexNumber)
	throws com.tf.spreadsheet.doc.func.FunctionException
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		// The origin has no defined angle, so it is rejected with code 1 before argument() is
		// called. An input whose real and imaginary parts both parse as 0 never reaches the
		// calculation.
		if(number.real == 0 && number.imaginary == 0){
			throw new com.tf.spreadsheet.doc.func.FunctionException((byte) 1);
		}
		
		double value = number.argument();
		
		// Any nonfinite angle that gets past the zero check is reported with code 5 instead of
		// being returned as a number.
		if(Double.isInfinite(value) || Double.isNaN(value)){
			throw new com.tf.spreadsheet.doc.func.FunctionException((byte) 5);
		}
		
		return value;
	}
	
	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes9 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes9;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMARGUMENT()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
