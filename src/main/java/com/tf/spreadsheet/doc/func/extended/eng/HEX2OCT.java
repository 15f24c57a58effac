/*
 * Converts hexadecimal text to octal text. evaluate reads the first argument as text and parses it
 * with BaseConverter.parseHex. Values outside -536870912..536870911 are rejected, and the rest are
 * formatted by BaseConverter.toOctal. The evaluated second argument is passed along only when it
 * is present and not empty. Exceptions become FormulaError values.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class HEX2OCT extends com.tf.spreadsheet.doc.func.BaseFunction
{
	@Override
	public final Object evaluate(com.tf.spreadsheet.doc.Spreadsheet ss, Object[] args,
		int col, int row, int curSheet, int tableId, int index, byte outputType,
		boolean isArrayAccnt){
		try{
			ObjectArgText text = getCacheF(ss);
			// The cell's column, row and sheet are set on the cached converter before toText reads
			// the argument.
			text.setRangeArguments(col, row, curSheet, 0, 0);
			text.setFlagB(true);
			String hex = text.toText(args[0]);
			
			long decimal = BaseConverter.parseHex(hex);
			
			// The bounds are -2^29 and 2^29-1. A parsed 536870911 is formatted, while 536870912
			// returns the error before toOctal is reached.
			if(decimal < -536870912 || decimal > 536870911){
				return new FormulaError((byte) 5);
			}
			
			if(args.length == 2){
				// An empty second argument is handled exactly like an omitted one.
				if(args[1] instanceof com.tf.spreadsheet.doc.formula.EmptyValue){
					return BaseConverter.toOctal(decimal);
				} else {
					SingleValueFunction svf = getCacheC(ss);
					svf.setRangeArguments(col, row, curSheet, 0, 0);
					double cardinality = svf.evaluateValue(args[1]);
					// The double from the cached evaluator goes through toInt before it becomes
					// toOctal's second argument.
					return BaseConverter.toOctal(decimal, toInt(Double.valueOf(cardinality)));
				}
			}
			
			return BaseConverter.toOctal(decimal);
			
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
	
	private static final int[] paramTypes6 = {1, 1};
	private static final int[] paramFlags = {3, 3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes6;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public HEX2OCT()
	{
		super();
		emptyResult = com.tf.spreadsheet.doc.func.FunctionConstants.NULL_VALUE;
		argIndex = 21;
		flags = 1;
	}

}
