/*
 * Converts hexadecimal text to binary text. evaluate reads the first argument as text and parses
 * it with BaseConverter.parseHex. Values outside -512..511 are rejected, and the rest are
 * formatted by BaseConverter.toBinary. A width argument is passed to toBinary only when a
 * non-empty second argument exists. Failures come back as FormulaError values, not thrown
 * exceptions.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.ObjectArgText;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class HEX2BIN extends com.tf.spreadsheet.doc.func.BaseFunction
{
	@Override
	public final Object evaluate(com.tf.spreadsheet.doc.Spreadsheet ss, Object[] args,
		int col, int row, int curSheet, int tableId, int index, byte outputType,
		boolean isArrayAccnt){
		try{
			ObjectArgText text = getCacheF(ss);
			// The cached converter must get this cell's column, row and sheet before toText reads
			// the argument.
			text.setRangeArguments(col, row, curSheet, 0, 0);
			String hex = text.toText(args[0]);
			
			text.setFlagB(true);
			long decimal = BaseConverter.parseHex(hex);
			
			// The bounds are -2^9 and 2^9-1. A parsed value of 511 is formatted, while 512 returns
			// the error before toBinary runs.
			if(decimal <-512 || decimal > 511){
				return new FormulaError((byte) 5);
			}
			
			if(args.length == 2){
				// An empty second argument takes the same path as an omitted one, so both give
				// toBinary's one-argument result.
				if(args[1] instanceof com.tf.spreadsheet.doc.formula.EmptyValue){
					return BaseConverter.toBinary(decimal);
				} else {
					SingleValueFunction svf = getCacheC(ss);
					svf.setRangeArguments(col, row, curSheet, 0, 0);
					double cardinality = svf.evaluateValue(args[1]);
					// The second argument is evaluated to a double by a separate cached evaluator,
					// then passed through toInt before reaching toBinary.
					return BaseConverter.toBinary(decimal, toInt(Double.valueOf(cardinality)));
				}
			}
			
			return BaseConverter.toBinary(decimal);
			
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
	
	private static final int[] paramTypes4 = {1, 1};
	private static final int[] paramFlags = {3, 3};
	@Override
	public final int[] getArgKinds()
	{
		return paramTypes4;
	}
	
	@Override
	public final int getArgCount()
	{
		return 1;
	}
	
	public HEX2BIN()
	{
		super();
		emptyResult = com.tf.spreadsheet.doc.func.FunctionConstants.NULL_VALUE;
		argIndex = 21;
		flags = 1;
	}

}
