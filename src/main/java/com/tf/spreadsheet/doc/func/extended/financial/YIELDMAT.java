package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.standard.financial.DayCount;

/**
 * Returns the annual yield of a security that pays interest at the maturity date.
 * YIELDMAT(settlement,maturity,issue,rate,pr,basis)
 * Settlement is the security's settlement date.
 * Maturity is the security's maturity date.
 * Issue is the security's issue date.
 * Rate is the security's interest rate at date of issue.
 * Pr is the security's price per $100 face value.
 * Basis is the type of day count basis to use.
 */
public class YIELDMAT extends BaseFunction {

	/**
	 * All six arguments share one kind code; the order is settlement, maturity, issue, rate,
	 * price, basis.
	 */
	private static final int[ ] paramTypes27 = { 3, 3, 3, 3, 3, 3 };
    private static final int[] paramFlags = { 1,1,1,1,1,1};

	@Override
	public final int[] getArgKinds() {
		return YIELDMAT.paramTypes27;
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
	public YIELDMAT() {
		argIndex = 53;
		flags = 0x1;
		resultKind = 1;
	}

	@Override
	public final Object evaluate(Spreadsheet v, Object[] args, int c, int r, int o,
		int rr, int cc, byte aby, boolean forceArray) {
		try {
			SingleValueFunction singleValueFunction = BaseFunction.getCacheC(v);
	        singleValueFunction.setRangeArguments(c, r, o, 0, 0);
	        Object arg = null;
            double dSettle = singleValueFunction.evaluateValue(args[0]);
	        double dMat = singleValueFunction.evaluateValue(args[1]);
	        double dIssue = singleValueFunction.evaluateValue(args[2]);
			double rate = singleValueFunction.evaluateValue(args[3]);
			double pr = singleValueFunction.evaluateValue(args[4]);
			int basis = 0;
			// Basis is optional. It is read only when a sixth argument exists and is not an
			// EmptyValue, otherwise it stays 0.
			if (args.length == 6 && (!((arg = args[5]) instanceof EmptyValue))) {
				basis = BaseFunction.toInt(Double.valueOf(singleValueFunction
					.evaluateValue(arg)));
			}

			// The 1904 date flag goes into every day count, so serials are read in the document's
			// date system.
			boolean dateMode = v.getThemeSet().isDate1904();
			// A price of zero or below, or a negative rate, raises error code 5 before any day counting.
			if ((pr <= 0) || (rate < 0)) {
				throw new FunctionException((byte) 5);
			}
			// Only bases 0 to 4 are accepted. Any other value raises error code 5.
			if ((basis < 0) || (basis > 4)) {
				throw new FunctionException((byte) 5);
			}
            
            // Serials are floored so time-of-day fractions do not leak into the day counts.
            dSettle = Math.floor(dSettle);
            dMat = Math.floor(dMat);
            dIssue = Math.floor(dIssue);
            if (dSettle >= dMat) {
                throw new FunctionException((byte) 5);
            }
            
			double issSetDays = DayCount.daysBetween(dateMode, dIssue, dSettle, basis);
			// The year length comes from the issue-to-settlement span and is reused for all three
			// ratios.
			double calcDays = DayCount.daysInYear(dateMode, dIssue, dSettle, basis);
			double daysSM = DayCount.daysBetween(dateMode, dSettle, dMat, basis);
			double daysIM = DayCount.daysBetween(dateMode, dIssue, dMat, basis);

			// Example: daysIM 360, issSetDays 0, calcDays 360, rate 0.05 and pr 100 give 105 / 100
			// = 1.05.
			double result = (100.0 + (daysIM / calcDays) * rate * 100.0)
				/ (pr + (issSetDays / calcDays) * rate * 100.0);
			// Continuing the example with daysSM 360: (1.05 - 1) * 360 / 360 = 0.05.
			result = (result - 1) * (calcDays / daysSM);
			return new Double(result);
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable t) {
			// This catches every other throwable, so no exception leaves evaluate.
			return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
		}
	}
}
