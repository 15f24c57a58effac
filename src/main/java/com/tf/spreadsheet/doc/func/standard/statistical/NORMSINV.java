/*
 * Evaluates a one-argument function that inverts the standard normal distribution. evaluate reads
 * a probability, and standardNormalInverse forwards it to NORMINV.inverseNormal with the MEAN and
 * STANDARD_DEVIATION constants. A FunctionException keeps its code as a FormulaError; anything
 * else is logged as error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorValue;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class NORMSINV extends BaseFunction {

    @Override
    public final Object evaluate(Spreadsheet src, 
        Object[] args, int col, int row, int aTable, int formulaType, int refIndex, byte resultType, boolean isFirst) {
        try {
            SingleValueFunction sf = getCacheC(src);
            sf.setArgs(col, row, aTable);
            double probability = sf.evaluateValue(args[0]);
            double invNorm = standardNormalInverse(probability);
            return new Double(invNorm);
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    private static final int[] paramTypes40 = new int[] { 1 };
    @Override
    public final int[] getArgKinds() {
        return paramTypes40;
    }
    
    @Override
    public final int getArgCount() { return 1; }

    /**
     * Fixed parameters that turn the general inverse into the standard one; changing them changes
     * every result of this function.
     */
    static final private double MEAN = 0;
    static final private double STANDARD_DEVIATION = 1;
    
    public NORMSINV() {
        argIndex = 0;
        flags = 1;
    }
    
    public static double standardNormalInverse(double probability)
            throws FunctionException {
        // Holds the NORMSINV lock and then takes the NORMINV lock inside inverseNormal, so on this
        // path the two locks are acquired in that order.
        synchronized (NORMSINV.class) {
            // The same open-interval check runs again in NORMINV, so 0 or 1 fail here with code 5
            // before the inverse is computed.
            if (probability <= 0 || probability >= 1)
                throw new FunctionException((byte) 5);
            
            // This implementation is based on NORMINV.
            // The std. norm. inv. distribution is derived from norm. inv. distribution
            // by calling NORMINV with mean : MEAN(== 0), StandardDeviation : STANDARD_DEVIATION (== 1)
            
            double answer = NORMINV.inverseNormal(probability, MEAN, STANDARD_DEVIATION);
            
            if (Double.isInfinite(answer) || Double.isNaN(answer))
                throw new FunctionException((byte) 5);

            return answer;
        }
    }
}
