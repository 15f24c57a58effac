/*
 * Discounts a list of cash flows at one rate, with the first flow one period out. evaluate reads
 * the rate from the first argument and flattens all remaining arguments into an ArgIterator for
 * presentValue. presentValueArray does the same discounting over a plain array and is what MIRR
 * uses. IRR uses presentValue as the function whose root it searches for.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;

public class NPV extends BaseFunction {
    
    private static final int[] argumentTypes = {1, 6};
    
	public NPV() {
		
	    this.resultType = 1;
	    char separator = new LocaleSeparators().currencyDecimalSeparator;
		this.argIndex = 37;
		this.flags = 0x23;
		this.formatIndex = separator == '2' ? (byte)8 : (byte)6;
	}

	@Override
	public final int[] getArgKinds() {
	    
	    return argumentTypes;
	}

	@Override
	public final int getArgCount() {
	    
	    return 1;
	}
	
	/**
	 * Each value waits in tempVal and is added only once the next value has been read, so the last
	 * value is added after the loop with the final period count. Example: rate 0.1 and flows 110,
	 * 121: the loop adds 110 / 1.1 = 100, then the return adds 121 / 1.21 = 100, giving 200.
	 */
	public final static double presentValue(double percentage, ArgIterator argit) {
		double sum;
		double tempVal;
		double a;
		int repeat;
		try {
			ArgumentCursor cursor = argit.createCursor();
			tempVal = cursor.nextDouble();
			a = 1 + percentage;
			repeat = 1;
			sum = 0;
			
			while (cursor.hasNext()) {
				try {
					double next = cursor.nextDouble();
					sum += tempVal / Math.pow(a, repeat);
					tempVal = next;
		
					repeat++;
				} catch (SkipException e) {
					// skipped entries do not advance the period
				}
			}
			
		} catch (SkipException e) {
			return 0;
		}	
		
		return tempVal / Math.pow(a, repeat) + sum;
	}
	
	public final static double presentValueArray(double percentage, double[] cashflow) {
		double npv = 0;
		int j = 1;
		for (int i = 0; i < cashflow.length; i++) {

			// Entry i is discounted by (1 + percentage)^(i + 1); a zero entry adds nothing but
			// still takes up a period.
			npv += cashflow[i] / Math.pow(1 + percentage, j);
			j++;
		}
		return npv;
	}
	
	@Override
	public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int loc, int lastarg, byte err, boolean isArray) {
		try {
			SingleValueFunction sf = BaseFunction.getCacheC(book);
			sf.setArgs(refRow, refCol, sheetIdx);
			
			double percentage = sf.evaluateValue(args[0]);
			
			ValueCollectorFunction flatArgChecker = BaseFunction.getCacheB(book);
			
			// Everything after the rate is copied into a new array, so only the cash flows are
			// flattened.
			Object a[] = new Object[args.length - 1];
			System.arraycopy(args, 1, a, 0, a.length);
			
	        flatArgChecker.setArgs(refRow, 0, 0);
	        ArgIterator iterator = FormulaArgs.buildArgs(book, refRow, a, flatArgChecker);
			
			final double val = presentValue(percentage, iterator);
			
			// An infinite sum and a NaN sum map to different error codes.
			if (Double.isInfinite(val)) {
                
                return new FormulaError((byte) 1);
            }
            else if (Double.isNaN(val)) {
                
                return new FormulaError((byte) 5);
            }
			
			return new Double(val);			
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
