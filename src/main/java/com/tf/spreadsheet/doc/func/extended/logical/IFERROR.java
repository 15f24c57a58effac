package com.tf.spreadsheet.doc.func.extended.logical;

import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * Returns the second argument when the first is an FormulaError, and otherwise returns the first
 * unchanged.
 */
public class IFERROR extends BaseFunction {
    private static final int[] paramTypes30 = {1, 1};
    
    @Override
    public final int[] getArgKinds() {
        return paramTypes30;
    }

    @Override
    public final int getArgCount() {
        return 1;
    }
    
    public IFERROR() {
        argIndex = 90;
        resultType = 2;
        flags = 38;
    }

    @Override
    public final Object evaluate(Spreadsheet v, Object[] args, int col, int row, int sheet, int rowCount, int colCount, byte colRelative, boolean isVector)
    {        
        // Any argument count other than two yields error code 2.
        if (args.length == 2) {
            Object retObj = null;
            Object obj = args[0];
            // Only an FormulaError counts as an error here. The fallback is returned as given.
            if (obj instanceof FormulaError) {
                retObj = args[1];
            } else {
                retObj = obj;
            }
            return retObj;
        }
        return new FormulaError((byte) 2);
    }
}
