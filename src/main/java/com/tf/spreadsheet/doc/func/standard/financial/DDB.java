package com.tf.spreadsheet.doc.func.standard.financial;

import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.format.LocaleSeparators;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

/**
 * Depreciation by the declining-balance method. Each period takes factor/life of the value not yet
 * depreciated.
 */
public class DDB extends BaseFunction {
    private static final int[] argumentTypes = {1, 1, 1, 1, 1};
    
    public DDB() {
        
        this.resultType = 1;
        char separator = new LocaleSeparators().currencyDecimalSeparator;
        this.argIndex = 27;
        this.flags = 0x1;
        // typeCode depends on the locale's currency decimal separator, read when the instance is
        // built.
        this.formatIndex = separator == '2' ? (byte)8 : (byte)6;
    }

    @Override
    public final int[] getArgKinds() {
        
        return argumentTypes;
    }

    @Override
    public final int getArgCount() {
        
        return 1;
    }
    
    /**
     * Cost 1000, salvage 100, life 5 and factor 2 give a rate of 0.4: 400 for period 1, then 0.4 *
     * 600 = 240 for period 2.
     */
    public static double decliningBalance(double cost, double salvage, double life, double period, double factor) throws FunctionException {
        
        if (cost < 0 || salvage < 0 || life < 1 || period <= 0 || factor < 0) {
            
            throw new FunctionException((byte) 5);
        }
        
        double depreciable = cost - salvage;
        int per = 0;
        // depreciation accumulated over the periods before the current one
        double total = 0;
        
        // Only periods before the last are walked. The last period, any period past life and any
        // period that is not a whole number fall through to the remainder below.
        while (per < life - 1) {
            
            double amt = factor / life * (cost - total);
            
            if (period - 1 == per) {
                
                return Math.max(0, Math.min(amt, depreciable));
            }
            
            total += amt;
            per++;
        }
        
        // Remainder that brings the value down to salvage, kept between 0 and cost minus salvage.
        return Math.max(0, Math.min(depreciable, cost - total - salvage));
    }
    
    @Override
    public final Object evaluate(Spreadsheet book, Object[] args, int refRow,
            int refCol, int sheetIdx, int loc, int lastarg, byte err,
            boolean isArray) {

        try {
            SingleValueFunction svcf = BaseFunction.getCacheC(book);
            svcf.setArgs(refRow, refCol, sheetIdx);

            double cost = svcf.evaluateValue(args[0]);
            double salvage = svcf.evaluateValue(args[1]);
            double life = svcf.evaluateValue(args[2]);
            double period = svcf.evaluateValue(args[3]); 
            // An omitted factor defaults to 2.
            double factor = args.length == 5 ? svcf.evaluateValue(args[4]) : 2;
            
            // decliningBalance accepts a zero factor, so it is rejected here.
            if (factor == 0) {
                
                return new FormulaError((byte) 5);
            }
            
            return new Double(decliningBalance(cost, salvage, life, period, factor));

        }
        catch (FunctionException ef) {

            return new FormulaError(ef.m_error);
        }
        catch (Throwable t) {
            
            return ErrorValue.logErrorAndCreateFormulaError(t, TFLog.Category.CALC, t, (byte) 2);
        }
    }
}
