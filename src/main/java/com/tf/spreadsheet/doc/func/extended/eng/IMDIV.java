/*
 * Divides one complex number by another, both given as text. evaluate reads the dividend and
 * divisor through the same cached converter. divide parses both, rejects operands whose usesIUnit
 * flags differ, and computes the quotient. The quotient is written into the dividend object and
 * formatted. Thrown FunctionExceptions and other exceptions become FormulaError values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class IMDIV extends com.tf.spreadsheet.doc.func.BaseFunction
{
	@Override
	public final Object evaluate(com.tf.spreadsheet.doc.Spreadsheet ss, Object[] args,
		int col, int row, int curSheet, int tableId, int index, byte outputType,
		boolean isArrayAccnt){
		try{
			ObjectArgText text = getCacheF(ss);
			text.setRangeArguments(col, row, curSheet, 1024, 0);
			text.setFlagB(true);
			String dividend = text.toText(args[0]);
			// Both operands are read after a single setRangeArguments call, so they share the same
			// cell context.
			String divisor = text.toText(args[1]);
			
			String value = divide(dividend, divisor);
			
			return value;
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	//Returns the quotient of two complex numbers
	private static String divide(String dividend, String divisor)
	throws com.tf.spreadsheet.doc.func.FunctionException
	{
		ComplexNumber dividendComplexNum = ComplexNumber.parse(dividend);
		ComplexNumber divisorComplexNum = ComplexNumber.parse(divisor);
		
		// Operands parsed with different usesIUnit settings cannot be combined, so the mismatch is
		// reported with code 5 before any arithmetic.
		if(dividendComplexNum.usesIUnit != divisorComplexNum.usesIUnit){
			throw new com.tf.spreadsheet.doc.func.FunctionException((byte) 5);
		}
		
		double a = divisorComplexNum.real, b = divisorComplexNum.imaginary;
		double c = dividendComplexNum.real, d = dividendComplexNum.imaginary;
		
		// The formula is (c+di)/(a+bi) = ((ca+db) + (da-cb)i)/(a²+b²). For 1+2i over 3+4i, the
		// denominator is 25, the real part is (3+8)/25 = 0.44, and the imaginary part is (6-4)/25
		// = 0.08.
		double real = (c * a + d * b) / (a * a + b * b);
		double imaginary = (d * a - c * b) / (a * a + b * b);

		// Reusing the dividend keeps its parsed state, such as usesIUnit, which the check above
		// has made equal to the divisor's.
		dividendComplexNum.real = real;
		dividendComplexNum.imaginary = imaginary;
		
		return dividendComplexNum.format();
	}

	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes12 = {1, 1};
	private static final int[] paramFlags = {3, 3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes12;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public IMDIV()
	{
		super();
		argIndex = 18;
		flags = 1;
	}

}
