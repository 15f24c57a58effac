/*
 * Reports whether a number is odd as a Boolean, reading one argument through the shared
 * single-value evaluator and answering with the inverse of ISEVEN.isEven, so both functions agree
 * on truncation and sign.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The function returns TRUE if number is odd. If number is not an integer, it is truncated.
 */
public class ISODD extends BaseFunction {

	private static final int[] paramTypes29 = { 3 };
    private static final int[] paramFlags = {1};
	@Override
	public final int[] getArgKinds() {
		return paramTypes29;
	}
    @Override
    public final int[] getDims()
    {
        return paramFlags;
    }
	@Override
	public final int getArgCount() {
		return 1;
	}

	public ISODD() {
		argIndex = 0;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] arg, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {		
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
	        singleValueFunction.setRangeArguments(c, r, o, 0, 0);
            // Odd is taken as exactly not even, so NaN, which isEven counts as even, gives FALSE,
            // while 3.9 and -3.2 give TRUE.
            return !ISEVEN.isEven(singleValueFunction.evaluateValue(arg[0])) ?
                Boolean.TRUE : Boolean.FALSE;
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			// Any other failure is logged and returned as error code 2.
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
