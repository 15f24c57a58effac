/*
 * Computes the interest for one period of a loan whose principal is repaid in equal parts. pv *
 * (numperiods - period) / numperiods is the balance left after period repayments; the result is
 * that balance times the rate, negated. evaluate does the whole calculation inline, with no
 * iteration.
 */
package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Compute the interest paid on an investment for a given period:
 * (period - numperiods) * interestRate * pv / numperiods
 */
public class ISPMT extends BaseFunction {
    
    private static final int[] argumentTypes = {1, 1, 1, 1};
    
    public ISPMT() {
        
        this.resultType = 1;
        this.argIndex = 33;
        this.flags = 0x1;
        this.resultKind = 1;
    }

    @Override
    public final int[] getArgKinds() {
        
        return argumentTypes;
    }

    @Override
    public final int getArgCount() {
        
        return 1;
    }

    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow, int refCol, int sheetIdx, int arg3, int arg4, byte arg5,
            boolean arg6) {

        try {
            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);

            double interestRate = svcf.evaluateValue(args[0]);
            double period = svcf.evaluateValue(args[1]);
            double numperiods = svcf.evaluateValue(args[2]);
            
            // numperiods is checked before pv is read, so a zero divisor returns an error without
            // evaluating the fourth argument.
            if (numperiods == 0) {
                
                return new FormulaError((byte) 1);
            }
            
            double pv = svcf.evaluateValue(args[3]); // present value
            
            // Example: rate 0.01, period 1, numperiods 12 and pv 1000 give (1 - 12) * 10 / 12 =
            // -9.1667. period is not range-checked, so period = numperiods gives 0.
            return new Double((period - numperiods) * (pv * interestRate) / numperiods);
        }
        catch (FunctionException e) {
            
            return new FormulaError(e.m_error);
        }
        catch (Throwable t) {

            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }
}
