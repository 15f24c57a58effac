package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.func.FunctionMath;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class TDIST extends BaseFunction {
    private static final int[] paramTypes = new int[] { 1, 1, 1 };

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet,
     *      java.lang.Object[], int, int, int, int, int, byte, boolean) */
    @Override
    public final Object evaluate(Spreadsheet spreadsheet, Object[] arguments,
                                 int currentRow, int currentCol,
                                 int previousRow, int previousCol,
                                 int functionIndex, byte treeWalk,
                                 boolean noRecovery) {
        try {
            final SingleValueFunction f = BaseFunction.getCacheC(spreadsheet);
            // All three arguments are evaluated through this one prepared single-value function,
            // in argument order.
            f.setArgs(currentRow, currentCol, previousRow);
            return new Double(computeStudentT(
                f.evaluateValue(arguments[0]),
                f.evaluateValue(arguments[1]),
                f.evaluateValue(arguments[2])));
        } catch (FunctionException fe) {
            return new FormulaError(fe.m_error);
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }

    /**
     * Returns the probability of the Student's t-distribution for x, with one or two tails.
     * 
     * @param x the value, not negative
     * @param dof the degrees of freedom, at least 1
     * @param tails 1 or 2
     * @return the probability
     * @throws FunctionException if an argument is out of range or the result is not finite
     */
    private static double computeStudentT(final double x, final double dof,
                                          final double tails)
        throws FunctionException {
        // Negative x, fewer than one degree of freedom, or tails outside 1..2 give code 5. dof and
        // tails are not rounded.
        if (x < 0 || dof < 1 || tails < 1 || tails > 2) {
            throw new FunctionException((byte) 5);
        }
        // This value is the two-tailed probability. Only tails exactly equal to 1 halves it, so
        // any other accepted tails, such as 1.5, gets the two-tailed result.
        double p = BETADIST.betaCdf(dof * 0.5, 0.5,
            FunctionMath.divideAffine(x, x, dof, dof));
        if (tails == 1) {
            p = 0.5 * p;
        }
        if (Double.isInfinite(p) || Double.isNaN(p)) {
            throw new FunctionException((byte) 5);
        }
        return p;
    }
    
    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgKinds() */
    @Override
    public final int[] getArgKinds() {
        return paramTypes;
    }

    /** @see com.tf.spreadsheet.doc.func.BaseFunction#getArgCount() */
    @Override
    public final int getArgCount() {
        return 1;
    }

    public TDIST() {
        super();
        resultType = 1;
        argIndex = 10;
        flags = 1;
    }
}
