package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import java.util.Calendar;

/*
 * Returns the hour of a date, represented by a serial number.  
 * The hour is given as an integer,  ranging from 0 (12:00 A.M.) to 23 (11:00 P.M.).
 */

public class HOUR extends BaseFunction {
	
	private static final int[] ARGUMENT_TYPES = new int[] { 1 };
	
	/**
	 * Constructor.
	 */
	public HOUR() {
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
			SingleValueFunction valueFunction = BaseFunction.getCacheD(book);
			valueFunction.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			double serial = valueFunction.evaluateValue(values[0]);
			boolean is1904System = book.getThemeSet().isDate1904();
			
			return new Double(extractHour(is1904System, serial));
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
			
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 시간 serial number의 시간 부분을 가져온다.
	 * 
	 * @param is1904System
	 *        - true : 1904년 1월 1일을 기준으로한 serial number, false:
	 *        1900년 1월 1일
	 * @param serialNumber
	 *        - 시간의 serial number
	 */
	private static double extractHour(boolean is1904System, double serialNumber) throws FunctionException {
		
		// Locks on HOUR.class only; MINUTE and SECOND lock their own classes, so these three never
		// exclude one another.
		synchronized (HOUR.class) {
			try {
				
				// Validity is checked before conversion, so an out-of-range serial gives error
				// code 5 while a conversion failure gives code 2.
				if (!com.tf.spreadsheet.doc.format.SerialDateUtil.isValidSerial(is1904System, serialNumber))
					throw new FunctionException((byte) 5);
				
				Calendar calendar = com.tf.spreadsheet.doc.format.SerialDateUtil.toCalendar(is1904System, serialNumber);
				// HOUR_OF_DAY is the 24-hour field, so results run 0 to 23; a serial whose
				// fraction is 0.75 is 18:00 and yields 18.
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// The int widens to double to match the return type; the caller wraps it in a
				// Double.
				return hour;
				
			} catch (com.tf.spreadsheet.doc.format.SerialNumberConversionException e) {
				throw new FunctionException((byte) 2);
			}
		}
	}
}
