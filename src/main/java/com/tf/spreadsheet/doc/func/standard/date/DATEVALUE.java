/*
 * Turns one formula argument into text and parses it with the workbook's format collection into a
 * whole-day date serial, using the workbook's 1904 date setting. evaluate gets the text, and
 * parseDate parses it under a class-wide lock. A FunctionException becomes a FormulaError with its
 * code, and any other throwable is logged and returns code 2.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

/**
 * Returns the serial number of the date represented by date_text.
 * Use DATEVALUE to convert a date represented by a text string to a
 * serial number.
 */

public class DATEVALUE extends BaseFunction {
	
	private static final int[] ARGUMENT_TYPES = new int[] { 1 };
	
	/**
	 * Constructor.
	 */
	public DATEVALUE() {
		argIndex = 11;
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
			// The text converter is shared through the workbook, so setArgs places it at this
			// formula's position before toText runs.
			ObjectArgText argText = BaseFunction.getCacheG(book);
			argText.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
			String dateText = argText.toText(values[0]);
			
			return new Double(parseDate(book, is1904, dateText));
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}
	
	/**
	 * 주어진 문자열을 날짜로 변환한다.
	 */
	private static int parseDate(Spreadsheet book, boolean is1904, String dateText) throws FunctionException {
		
		// Locking on the class lets only one DATEVALUE parse run at a time, across every workbook.
		synchronized (DATEVALUE.class) {
			try {
				// The cast drops any time-of-day fraction, so a parsed value of 45000.75 returns
				// 45000.
				return (int)(book.formatCollection.parseDate(dateText, is1904));
			} catch (Exception e) {
				// Any parse exception becomes error code 2.
				throw new FunctionException((byte) 2);
			}
		}
	}
}
