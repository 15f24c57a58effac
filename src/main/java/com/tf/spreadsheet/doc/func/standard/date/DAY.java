package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns the day of a date, represented by a serial number. The day is given as an integer ranging from 1 to 31.  
 */

public class DAY extends BaseFunction {
	
	private static final int[] ARGUMENT_TYPES = new int[] { 1 };
	
	/**
	 * Constructor.
	 */
	public DAY() {
		argIndex = 0;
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
	public final Object evaluate(Spreadsheet book, Object[] values, int formulaAreaRow, int formulaAreaColumn, int formulaIndex, int book_index, int sheet_index, byte externalRefType, boolean isArray) {
		
		try {
			SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
			valueFunction.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			double serial = valueFunction.evaluateValue(values[0]);
			// Whether serials count from the 1904 or the 1900 epoch is a workbook setting, read on
			// each evaluation.
			boolean is1904System = book.getThemeSet().isDate1904();
			
			return new Double(getDayOfMonth(is1904System, serial));
			
		} catch (FunctionException e) {
			// Errors raised by argument evaluation or by getDayOfMonth keep their own code.
			return new FormulaError(e.m_error);
			
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// Any other throwable is logged to the CALC stream and reported as error code 2.
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 월의 일짜(1-31)를 가져온다.
	 * 
	 * @param is1904System
	 *        - true : 1904년 1월 1일을 기준으로한 serial number, false:
	 *        1900년 1월 1일
	 * @param serialNumber
	 *        - 날짜의 serial number
	 */
	private static int getDayOfMonth(boolean is1904System, double serialNumber) throws FunctionException {
		try {
			// Returns 1 to 31. There is no lock and no separate validity check here, so every
			// failure of the conversion, whatever its type, becomes error code 5.
			return com.tf.spreadsheet.doc.format.SerialDateUtil.getDayFromSerial(is1904System, serialNumber);
		} catch (Exception e) {
			throw new FunctionException((byte) 5);
		}
	}
}
