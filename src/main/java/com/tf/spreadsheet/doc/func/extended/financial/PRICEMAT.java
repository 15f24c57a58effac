package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.func.FunctionMath;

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
 * PRICEMAT( settlement, maturity, issue, rate, yield, [basisIndex] ) returns the price of a security that pays interest at maturity.
 * The arguments settlement, maturity and issue are dates coded as numbers. rate is the interest rate of the security as a decimal fraction.
 * yield is the yield of the security as a decimal fraction.
 */

public class PRICEMAT extends BaseFunction {

    private static final int[] argTypes = { 3, 3, 3, 3, 3, 3 };
    private static final int[] argFlags = { 1, 1, 1, 1, 1, 1 };

    public PRICEMAT() {
        this.argIndex = 53;
        this.flags = 1;
        this.resultKind = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet workbook, Object[] args, int rowIndex, int colIndex, int sheetIndex, int xIndex, int yIndex, byte sFlag,
            boolean shrFlag) {
        try {
            SingleValueFunction cache = getCacheC(workbook);
            cache.setRangeArguments(rowIndex, colIndex, sheetIndex, 0, 0);
            double settlement = cache.evaluateValue(args[0]);
            double maturity = cache.evaluateValue(args[1]);
            double issue = cache.evaluateValue(args[2]);
            double rate = cache.evaluateValue(args[3]);
            double yield = cache.evaluateValue(args[4]);
            // Basis stays 0 when the sixth argument is absent or empty.
            int basis = 0;

            if (args.length == 6) {
                Object arg = args[5];
                if (!(arg instanceof EmptyValue)) {
                    basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
                }
            }

            boolean date1904 = workbook.getThemeSet().isDate1904();
            // Rate, yield and settlement before maturity are checked here. Basis range is not
            // checked in this method.
            if ((rate < 0) || (yield < 0) || (settlement >= maturity)) {
                throw new FunctionException((byte) 5);
            }
            // DIM counts the days from issue to settlement and DSM the days from settlement to
            // maturity.
            int DIM = DayCount.daysBetween(date1904, issue, settlement, basis);
            // B comes from the issue and settlement pair but divides all three day counts,
            // including issue to maturity.
            double B = DayCount.daysInYear(date1904, issue, settlement, basis);
            double DSM = DayCount.daysBetween(date1904, settlement, maturity, basis);

            // uses the day counts settlement-to-maturity, issue-to-maturity and issue-to-settlement
            double price = 0.0;
            // The trailing term subtracts the interest accrued from issue to settlement. Example:
            // 100 days, B = 360 and rate 0.061 give 100 / 360 × 0.061 × 100 ≈ 1.694.
            price = FunctionMath.divideAffine(DSM / B, yield, 1.0,
                    FunctionMath.productPlus(DayCount.daysBetween(date1904, issue, maturity, basis) / B, rate, 100.0,
                            100.0)) - DIM / B * rate * 100.0;
            return new Double(price);
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable t) {
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return PRICEMAT.argTypes;
    }

    @Override
    public final int[] getDims() {
        return PRICEMAT.argFlags;
    }
}
