package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import java.util.Calendar;

/**
 * Returns the minute of a date, represented by a serial number.  
 * The minute is given as an integer, ranging from 0 to 59.  
 */

public class MINUTE extends BaseFunction {
	
	private static final int[] ARGUMENT_TYPES = new int[] { 1 };
	
	/**
	 * Constructor.
	 */
	public MINUTE() {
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
	public final Object evaluate(Spreadsheet book, Object[] values, int formulaAreaRow,
	    int formulaAreaColumn, int formulaIndex, int book_index, int sheet_index, byte externalRefType, boolean isArray) {
		
		try {
			boolean is1904 = book.getThemeSet().isDate1904();
			SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
			valueFunction.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			
			double serial = valueFunction.evaluateValue(values[0]);
			return new Double(extractMinute(is1904, serial));
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
			
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// Any throwable other than FunctionException is logged to the CALC stream and returned
			// as error code 2.
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 시간 serial number의 분 부분을 가져온다.
	 * 
	 * @param is1904System
	 *        - true : 1904년 1월 1일을 기준으로한 serial number, false:
	 *        1900년 1월 1일
	 * @param serialNumber
	 *        - 시간의 serial number
	 */
	private static int extractMinute(boolean is1904System, double serialNumber) throws FunctionException {
		
		// Calendar work runs under a lock on MINUTE.class only, independent of the HOUR and SECOND
		// locks.
		synchronized (MINUTE.class) {
			try {
				// Both an invalid serial here and a conversion failure below give error code 5, so
				// the two cases cannot be told apart.
				if (!com.tf.spreadsheet.doc.format.SerialDateUtil.isValidSerial(is1904System, serialNumber))
					throw new FunctionException((byte) 5);
				
				Calendar calendar = com.tf.spreadsheet.doc.format.SerialDateUtil.toCalendar(is1904System, serialNumber);
				// MINUTE runs 0 to 59; for 12:15, a serial fraction of 0.5104167 (12.25 / 24), the
				// result is 15.
				return calendar.get(Calendar.MINUTE);
				
			} catch (com.tf.spreadsheet.doc.format.SerialNumberConversionException e) {
				throw new FunctionException((byte) 5);
			}
			
		}
	}
}
