package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ObjectArgText;

/**
 * Converts a time in the form of text to a serial number. For example, TIMEVALUE("2:24 AM") returns 0.1. The value given 
 * in the time is a fraction of a day. Use TIMEVALUE when you need to calculate times from string data.  
 */

public class TIMEVALUE extends BaseFunction {

	private static final int [] ARGUMENT_TYPES = new int[] {1};

	/**
	 * Constructor.
	 */
	public TIMEVALUE(){
		argIndex = 11;
		flags = 1;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public final int getArgCount(){
    	return 1;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final int[] getArgKinds(){
    	return ARGUMENT_TYPES;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object evaluate(Spreadsheet book, Object[] values, int formulaAreaRow, int formulaAreaColumn, int formulaIndex, int book_index, int sheet_index,byte externalRefType, boolean isArray) {

    	try {
         	ObjectArgText argText = BaseFunction.getCacheG(book);
         	argText.setArgs(formulaAreaRow, formulaAreaColumn, formulaIndex);
         	String timeString = argText.toText(values[0]);
     		// Passed through to parsing; only the time part of the resulting serial is returned.
     		boolean is1904System = book.getThemeSet().isDate1904();
     		
	        // Text that includes a date gives the same result as the time alone, since whole days
	        // are dropped.
	        return  new Double(parseTimeFraction(book, is1904System, timeString));
	        
	    } catch(FunctionException e){
	    	return new FormulaError(e.m_error);
	    	
	    } catch(Throwable e) {
	        TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
	        return new FormulaError((byte) 2);
	    }
    }


	/**
	 * 시간 String을 시간의 serial number로 파싱한다.
	 * 
	 * @param is1904System
	 *        - true : 1904년 1월 1일을 기준으로한 serial number, false:
	 *        1900년 1월 1일
	 * @param timeText
	 *        - 파싱될 시간/날짜 String
	 */
    private static double parseTimeFraction(Spreadsheet book, boolean is1904System, String timeText) throws FunctionException {
    	
		// Serialises parsing across all workbooks and threads under one lock on TIMEVALUE.class.
		synchronized (TIMEVALUE.class) {
	    	double serial;
			try {
				// Any exception from parsing, of whatever type, becomes error code 2.
				serial = book.formatCollection.parseDate(timeText, is1904System);
			} catch (Exception e) {
				throw new FunctionException((byte) 2);
			}
	    	
	    	/** 정수 부분은 일정보이므로 날린다. */
	    	long day = (long)serial;

	    	// The long cast truncates toward zero: 45000.75 gives day 45000 and returns 0.75, and
	    	// "2:24 AM" parses to 0.1, which has no whole part and comes back unchanged. A
	    	// negative serial keeps a negative fraction, so -0.25 stays -0.25.
	    	return serial - day;
		}
    }
}
