/*
 * Computes straight-line depreciation, the same charge for each period of an asset's life.
 * evaluate reads cost, salvage and life and passes them to straightLineDepreciation. Any
 * FunctionException thrown there becomes a FormulaError carrying its code.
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

public class SLN extends BaseFunction {

	private static final int[] argumentTypes = {1, 1, 1};

	public SLN() {
	    this.resultType = 1;
        char separator = new LocaleSeparators().currencyDecimalSeparator;
		this.argIndex = 10;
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

	public static double straightLineDepreciation(double cost, double salvage, double life)
		throws FunctionException {
		
		// A zero life gets its own error code. Other unusable results, such as those from infinite
		// or NaN inputs, are caught after the division.
		if (life == 0) {
			throw new FunctionException((byte) 1);
		}
		
		// Example: cost 1000, salvage 100 and life 9 give 900 / 9 = 100 per period. A negative
		// life is not rejected and gives a negative charge.
		final double result = (cost - salvage) / life;
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 5);
		}
		
		return result;
	}
	

	@Override
	public final Object evaluate(Spreadsheet book, Object[] args, int refRow,
			int refCol, int sheetIdx, int loc, int arg4, byte err,
			boolean isArray) {

		try {
			SingleValueFunction sf = BaseFunction.getCacheC(book);
			sf.setArgs(refRow, refCol, sheetIdx);
			
			double cost = sf.evaluateValue(args[0]);
			double salvage = sf.evaluateValue(args[1]);
			double life = sf.evaluateValue(args[2]);
			
			return new Double(straightLineDepreciation(cost, salvage, life));

		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
