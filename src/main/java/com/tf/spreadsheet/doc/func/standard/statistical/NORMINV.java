/*
 * Evaluates a three-argument spreadsheet function. evaluate reads a probability, a mean and a
 * standard deviation from the formula arguments. inverseNormal checks them, passes them to
 * BETAINV.solveBrent and returns the result as a Double. A FunctionException becomes a
 * FormulaError carrying its code; any other Throwable is logged and turned into error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class NORMINV extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {
        try {
            // The cached single-value evaluator must be positioned at the formula's cell and table
            // before any argument is evaluated.
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double probability = sf.evaluateValue(args[0]);
            double mean = sf.evaluateValue(args[1]);
            double standardDeviation = sf.evaluateValue(args[2]);
            double inverseNormal = inverseNormal(probability, mean, standardDeviation);
            return new Double(inverseNormal);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes38 = new int[] { 1, 1, 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes38;
    }
    
    @Override
    public final int getArgCount() { return 1; }
    
    public NORMINV() {
        resultType = 1;
        argIndex = 10;
        flags = 1;
    }
    
    public static double inverseNormal(double probabilty, double mean, double standardDeviation)
            throws FunctionException {
        // The whole computation holds the class lock, so concurrent calls run one at a time;
        // NORMSINV calls this method while holding its own class lock.
        synchronized (NORMINV.class) {
            if (standardDeviation <= 0)
                throw new FunctionException((byte) 5);

            if (probabilty <= 0 || probabilty >= 1)
                throw new FunctionException((byte) 5);
            
            // This implementation is based on BETAINV.
            double answer = BETAINV.solveBrent(mean, standardDeviation, 1, 1, probabilty, 3);
            
            // An infinite or NaN value from the solver is reported as error code 5 rather than
            // returned.
            if (Double.isInfinite(answer) || Double.isNaN(answer))
                throw new FunctionException((byte) 5);

            return answer;
        }
    }
}
