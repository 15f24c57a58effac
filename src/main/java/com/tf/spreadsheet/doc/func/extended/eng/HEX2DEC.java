/*
 * Converts hexadecimal text to a number. The first argument is read as text, parsed by
 * BaseConverter.parseHex and returned as a Double. No range check is done here. Exceptions from
 * reading or parsing become FormulaError results in the two catch blocks.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;

public class HEX2DEC extends com.tf.spreadsheet.doc.func.BaseFunction
{
	@Override
	public final Object evaluate(com.tf.spreadsheet.doc.Spreadsheet ss, Object[] args,
		int col, int row, int curSheet, int tableId, int index, byte outputType,
		boolean isArrayAccnt){
		try{
			ObjectArgText text = getCacheF(ss);
			text.setRangeArguments(col, row, curSheet, 1024, 0);
			text.setFlagB(true);
			String hex = text.toText(args[0]);
			
			long decimal = BaseConverter.parseHex(hex);
			
			// Widening the long to a double can lose precision for magnitudes beyond 2^53; smaller
			// values convert exactly.
			return new Double(decimal);
			
		} catch (com.tf.spreadsheet.doc.func.FunctionException e){
			return new FormulaError(e.m_error);
		} catch (Throwable th) {
			return ErrorValue.logErrorAndCreateFormulaError(th, TFLog.Category.CALC, th, (byte) 2);
		}
	}
	
	@Override
	public final int[] getDims()
	{
		return paramFlags;
	}
	
	private static final int[] paramTypes5 = {1};
	/**
	 * The same static array is returned on every getDims call, with one entry for the single
	 * parameter.
	 */
	private static final int[] paramFlags = {3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes5;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public HEX2DEC()
	{
		super();
		argIndex = 11;
		flags = 1;
	}

}
