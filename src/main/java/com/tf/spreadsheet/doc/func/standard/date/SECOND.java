package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import java.util.Calendar;

/**
 * Returns the second of a date, represented by a serial number.
 * The second is given as an integer, ranging from 0 to 59.
 */

public class SECOND extends BaseFunction {
	
	private static final int[] ARGUMENT_TYPES = new int[] { 1 };
	
	/**
	 * Constructor.
	 */
	public SECOND() {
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
	public final Object evaluate(Spreadsheet book, Object[] values, int formulaAreaRow, int formulaAreaColumn,
	                int formulaIndex, int book_index, int sheet_index, byte externalRefType, boolean isArray) {
		
		try {
			boolean is1904 = book.getThemeSet().isDate1904();
			SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
			valueFunction.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			
			double serial = valueFunction.evaluateValue(values[0]);
			// extractSecond returns a double though the Calendar field is an int, so the result is
			// always a whole number.
			return new Double(extractSecond(is1904, serial));
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
			
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			// Other throwables are logged to the CALC stream and become error code 2.
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 시간 serial number의 초 부분을 가져온다.
	 * 
	 * @param is1904System
	 *        - true : 1904년 1월 1일을 기준으로한 serial number, false:
	 *        1900년 1월 1일
	 * @param serialNumber
	 *        - 시간의 serial number
	 */
	private static double extractSecond(boolean is1904System, double serialNumber) throws FunctionException {
		
		// Locked on SECOND.class only, so this runs alongside HOUR and MINUTE but never alongside
		// itself.
		synchronized (SECOND.class) {
			try {
				// The range check runs first: an invalid serial gives error code 5, while a
				// failure inside toCalendar gives code 2.
				if (!com.tf.spreadsheet.doc.format.SerialDateUtil.isValidSerial(is1904System, serialNumber))
					throw new FunctionException((byte) 5);
				
				Calendar calendar = com.tf.spreadsheet.doc.format.SerialDateUtil.toCalendar(is1904System, serialNumber);
				// One second is 1/86400 of a day, about 0.0000116; a serial fraction of 0.5000116
				// is 12:00:01 and yields 1.
				return calendar.get(Calendar.SECOND);
				
			} catch (com.tf.spreadsheet.doc.format.SerialNumberConversionException e) {
				throw new FunctionException((byte) 2);
			}
		}
	}
	
}
