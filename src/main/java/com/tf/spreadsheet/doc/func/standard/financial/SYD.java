/*
 * Computes sum-of-years'-digits depreciation for one period, with the whole calculation inline in
 * evaluate. Charges fall linearly as the period grows. For a whole-number life, the charges for
 * periods 1 to life add up to cost - salvage.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Compute the Sum of Years Depreciation
 */
public class SYD extends BaseFunction {
	
    private static final int[] argumentTypes = {1, 1, 1, 1};
   
	public SYD() {
		
	    this.resultType = 1;
        char separator = new LocaleSeparators().currencyDecimalSeparator;
		this.argIndex = 33;
		this.flags = 0x1;
		this.formatIndex = separator == '2' ? (byte) 8 : (byte) 6;
	}

	@Override
	public final int[] getArgKinds() {
		
		return argumentTypes;
	}

	@Override
	public final int getArgCount() {
		
		return 1;
	}

	@Override
	public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int loc, int arg4, byte err, boolean isArray) {

		try {
			SingleValueFunction sf = BaseFunction.getCacheC(book);
			sf.setArgs(refRow, refCol, sheetIdx);

			final double cost = sf.evaluateValue(args[0]);
			final double salvage = sf.evaluateValue(args[1]);
			final double life = sf.evaluateValue(args[2]);
			final double per = sf.evaluateValue(args[3]);
			// mper counts the periods left, including this one; the check mper <= 0 rejects any
			// per >= life + 1.
			final double mper = life - per + 1;
			
			if (salvage < 0 || per <= 0 || life < 0 || mper <= 0) {
			    throw new FunctionException((byte) 5);
			}
			
			// Example: cost 1000, salvage 100 and life 3. Period 1 gives 2 * 900 * 3 / 12 = 450,
			// period 2 gives 300 and period 3 gives 150, summing to 900.
			final double sydCharge = (2 * (cost - salvage) * mper) / (life * (1 + life));
			// A life of 0 passes the checks above when per is between 0 and 1, and the zero
			// denominator is caught here.
			if (Double.isInfinite(sydCharge) || Double.isNaN(sydCharge)) {
                throw new FunctionException((byte) 5);
            }
			
			return new Double(sydCharge);
		}
		catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch(Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
