/*
 * Computes the modulus of a complex number written as text. evaluate reads the argument, and
 * absolute parses it with ComplexNumber.parse and takes magnitude(). The result is returned as a
 * Double. A NaN or infinite modulus is thrown as a FunctionException, which evaluate's first catch
 * turns into a FormulaError with the same code.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMABS extends com.tf.spreadsheet.doc.func.BaseFunction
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
			
			// Exceptions thrown by absolute are handled by the catch blocks below, so evaluate
			// itself never throws.
			double value = absolute(complexNumber); 
			
			return new Double(value);
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	// Returns the absolute value (modulus) of a complex number
	private static double absolute(String complexNumber) throws com.tf.spreadsheet.doc.func.FunctionException
	{
		ComplexNumber number = ComplexNumber.parse(complexNumber);
		
		double absVal = number.magnitude();
		
		// This guard keeps NaN or infinity from being returned as a numeric result. Instead, code
		// 5 travels to the caller inside the exception.
		if(Double.isNaN(absVal) || Double.isInfinite(absVal)){
			throw new com.tf.spreadsheet.doc.func.FunctionException((byte) 5);
		}
		
		return absVal;
	}

	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes7 = {1};
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes7;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMABS()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
