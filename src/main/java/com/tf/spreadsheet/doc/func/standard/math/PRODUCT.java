/*
 * Multiplies every numeric value found in its arguments. evaluate configures the shared value
 * collector and builds an ArgIterator with FormulaArgs.buildArgs. productOfArguments then walks
 * it, and values that raise SkipException are left out. productOfValues applies the same rules to
 * a plain double array. Both return 0 when nothing was multiplied, and both turn an infinite or
 * NaN product into error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ArgIterator;
import com.tf.spreadsheet.doc.formula.ArgumentCursor;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.FormulaArgs;
import com.tf.spreadsheet.doc.func.ValueCollectorFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class PRODUCT extends BaseFunction {

    private static final int[] argumentTypes = new int[]{6};

    public PRODUCT() {
        this.resultType = 1;
        this.argIndex = 103;
        this.flags = 1;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }

    @Override
    public final int[] getArgKinds() {
        return argumentTypes;
    }

    @Override
    public final boolean isArray() {
        return true;
    }

    @Override
    public final boolean isRangeArg() {
        return false;
    }

    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] args, int sheetIndex, int row, int col, int refRow, int refCol, byte evalType, boolean arrayEval) {
        try {
            ValueCollectorFunction collector = BaseFunction.getCacheA(spreadsheet);
            // Unlike the single-value functions, the collector receives the sheet index with fixed
            // 2 and 0 instead of the calling row and column.
            collector.setArgs(sheetIndex, 2, 0);
            collector.markEnabledD(true);
            collector.markEnabledDE(true);
            ArgIterator arguments = FormulaArgs.buildArgs(spreadsheet, sheetIndex, args, collector);
            return new Double(productOfArguments(arguments));
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte)2);
        }
    }

    public static double productOfArguments(ArgIterator arg) throws FunctionException {
        synchronized (PRODUCT.class) {
            int count = 0;
            double product = 1.0D;
            ArgumentCursor cursor = arg.createCursor();

            // Each value that nextDouble returns is multiplied in and counted. One that throws
            // SkipException changes neither the product nor the count, so 2, a skipped value and 3
            // give 6.
            while(cursor.hasNext()) {
                try {
                    product *= cursor.nextDouble();
                    ++count;
                } catch (SkipException e) {
                    // skipped values are not counted
                }
            }

            if(!Double.isInfinite(product) && !Double.isNaN(product)) {
                // A count of zero means nothing was multiplied, so 0 is returned instead of the
                // starting value 1.
                return count == 0?0.0D:product;
            } else {
                throw new FunctionException((byte)5);
            }
        }
    }

    public static double productOfValues(double[] values) throws FunctionException {
        synchronized (PRODUCT.class) {
            int length = values.length;
            // An empty array gives 0, matching the no-values case of productOfArguments.
            if(length == 0) {
                return 0.0D;
            } else {
                double product = 1.0D;

                for(int index = 0; index < length; ++index) {
                    product *= values[index];
                }

                // A NaN element or an overflow such as 1e200 * 1e200 produces a non-finite
                // product, reported as error code 5.
                if(!Double.isInfinite(product) && !Double.isNaN(product)) {
                    return product;
                } else {
                    throw new FunctionException((byte)5);
                }
            }
        }
    }
}
