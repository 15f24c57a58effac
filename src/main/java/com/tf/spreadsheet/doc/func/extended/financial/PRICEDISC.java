package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.extended.date.YEARFRAC;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Returns the price per $100 face value of a discounted security.
 * PRICEDISC (settlement, maturity, discount, redemption, basis)
 * settlement 	Required. The security's settlement date.
 * maturity 	Required. The security's maturity date.
 * discount	Required. The security's discount rate.
 * redemption 	Required. The security's redemption value per $100 face value.
 * basis 	Optional. The type of day count basis to use.
 */
public class PRICEDISC extends BaseFunction {

    private static final int[] argTypes = { 3, 3, 3, 3, 3 };
    private static final int[] argFlags = { 1, 1, 1, 1, 1 };

    public PRICEDISC() {
        this.argIndex = 27;
        this.flags = 1;
        this.resultKind = 1;
    }

    @Override
    public final Object evaluate(Spreadsheet workbook, Object[] args, int rowIndex, int colIndex, int sheetIndex, int xIndex, int yIndex, byte sFlag,
            boolean shrFlag) {
        try {
            SingleValueFunction cache = getCacheC(workbook);
            cache.setRangeArguments(rowIndex, colIndex, sheetIndex, 0, 0);
            int basis = 0;
            double settlement = cache.evaluateValue(args[0]);
            double maturity = cache.evaluateValue(args[1]);
            double discount = cache.evaluateValue(args[2]);
            double redemption = cache.evaluateValue(args[3]);

            if (args.length == 5) {
                Object arg = args[4];
                if (!(arg instanceof EmptyValue)) {
                    basis = toInt(Double.valueOf(cache.evaluateValue(arg)));
                }
            }

            boolean date1904 = workbook.getThemeSet().isDate1904();

            // The checks run in order after basis is read, and each gives error 5. A negative
            // settlement fails first, then settlement on or after maturity, then a non-positive
            // discount or redemption.
            if (settlement < 0) { // negative
                throw new FunctionException((byte) 5);
            }

            if (settlement >= maturity) {
                throw new FunctionException((byte) 5);
            }
            if ((discount <= 0) || (redemption <= 0)) {
                throw new FunctionException((byte) 5);
            }

            // Basis is not range-checked here and is passed straight to YEARFRAC, and the dates
            // are not floored first.
            double R = YEARFRAC.yearFrac(date1904, true, settlement, maturity, basis);
            // Example: redemption 100, discount 0.0525 and a year fraction of 0.5 give 100 − 2.625
            // = 97.375.
            return new Double(redemption - discount * redemption * R); // Returns the price of a discounted security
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
        return PRICEDISC.argTypes;
    }

    @Override
    public final int[] getDims() {
        return PRICEDISC.argFlags;
    }
}
