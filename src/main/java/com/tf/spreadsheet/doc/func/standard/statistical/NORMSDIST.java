/*
 * Evaluates a one-argument function that returns the standard normal cumulative value of x. The
 * value comes from NORMDIST.normalDistribution with mean 0, standard deviation 1 and the
 * cumulative flag set. evaluate reads x from the first argument through the cached single-value
 * evaluator. A FunctionException becomes a FormulaError with its code, and any other Throwable is
 * logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class NORMSDIST extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {
        try {
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double x = sf.evaluateValue(args[0]);
            double standardNormalCDF = standardNormalCdf(x);
            return new Double(standardNormalCDF);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes39 = new int[] { 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes39;
    }
    
    @Override
    public final int getArgCount() { return 1; }
    
    public NORMSDIST() {
        argIndex = 25;
        flags = 1;
    }
    
    public static double standardNormalCdf(double x)  throws FunctionException {
        // Calls are serialized on the class lock, and x is passed on here without any range check
        // of its own.
        synchronized (NORMSDIST.class) {
            // This implementation is based on NORMDIST.
            // Actually, Std Norm. CDF can be derived by calling Norm. CDF with following params
            // Mean = 0, StandardDeviation = 1, Cumulative = true.
            double answer = NORMDIST.normalDistribution(x, 0.0, 1.0, true);
            
            // A non-finite result becomes error code 5.
            if (Double.isInfinite(answer) || Double.isNaN(answer))
                throw new FunctionException((byte) 5);

            return answer;
        }
    }
}
