package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * The function returns TRUE if number is even. If number is not an integer, it is truncated.
 */
public class ISEVEN extends BaseFunction {

	private static final int[] paramTypes28 = {3};
    private static final int[] paramFlags = {1};

	@Override
	public final int[] getArgKinds() {
		return paramTypes28;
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

	public ISEVEN() {
		argIndex = 0;
		flags = 0x1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] arg, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {		
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
	        singleValueFunction.setRangeArguments(c, r, o, 0, 0);
            // The same isEven helper also backs ISODD, so both functions truncate in the same way.
            return isEven(singleValueFunction.evaluateValue(arg[0]))?
                    Boolean.TRUE : Boolean.FALSE;
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}

	/**
	 * Returns true if value is even.
	 * @param value need not be an integer, it is truncated in this.
	 * @return true if value is even.
	 */
	public static boolean isEven(double value) {
		// Taking abs before the remainder keeps it in [0, 2), never negative. For example, 3.9
		// leaves 1.9, which is odd, and -2.5 leaves 0.5, which is even. NaN counts as
		// even. Large magnitudes keep their parity since no narrowing cast is applied.
		return !(Math.abs(value) % 2 >= 1);
	}
}
