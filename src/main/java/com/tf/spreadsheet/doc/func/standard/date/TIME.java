/*
 * Builds a time-of-day serial from three numeric arguments, read in the order hour, minute,
 * second. evaluate converts each argument with the workbook's cached value evaluator and truncates
 * it to an int. makeSerialTime then range-checks the three values and delegates to
 * SerialDateUtil.timeFraction. Range failures, exceptions from timeFraction and negative results
 * all raise code 5, and evaluate returns that code as a FormulaError.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * c_time_number를 0부터 1의 수로 산출한다.
 * (1:00 AM = 0.041666667)
 */

public class TIME extends BaseFunction {
	
	/**
	 * One entry per argument: hour, minute, second.
	 */
	private static final int[] ARGUMENT_TYPES = new int[] { 1, 1, 1 };
	
	/**
	 * Constructor.
	 */
	public TIME() {
		resultType = 1;
		argIndex = 10;
		formatIndex = 19;
		flags = 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getArgCount() {
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgKinds() {
		return ARGUMENT_TYPES;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object evaluate(Spreadsheet book, Object[] values, int formulaAreaRow,
	    int formulaAreaColumn, int formulaIndex, int book_index, int sheet_index, byte externalRefType, boolean isArray) {
		
		try {
			SingleValueFunction vf = BaseFunction.getCacheD(book);
			vf.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			
			// The arguments are evaluated in order, so a FunctionException from the hour argument
			// stops before the minute and second are read.
			int hour = BaseFunction.toInt(vf.evaluateValue(values[0]));
			int min = BaseFunction.toInt(vf.evaluateValue(values[1]));
			int sec = BaseFunction.toInt(vf.evaluateValue(values[2]));
			
			return new Double(makeSerialTime(hour, min, sec));
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
			
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 12:00:00 AM을 0 로 해서, 한시간당 1/24 씩 증가된 serial number를
	 * 반환한다.
	 * (즉 8:00:00 AM은 0.3333 <== 1/3 )
	 */
	private static double makeSerialTime(int hour, int min, int sec) throws FunctionException {
		
		// Hour must lie in 0..32767, while minute and second are checked only against 32767, so
		// TIME(40000,0,0) fails here without calling timeFraction.
		if ((hour < 0) || (hour > 32767) || (min > 32767) || (sec > 32767))
			throw new FunctionException((byte) 5);
		
		try {
			double timeFraction = com.tf.spreadsheet.doc.format.SerialDateUtil.timeFraction(hour, min, sec);
			// Only a non-negative fraction is returned; a negative one reaches the throw below.
			if (timeFraction >= 0) {
				return timeFraction;
			}
		} catch (Exception e) {
			throw new FunctionException((byte) 5);
		}
		
		throw new FunctionException((byte) 5);
	}
}
