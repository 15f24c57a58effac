/*
 * Implements the spreadsheet NA function. It takes no arguments and returns a new FormulaError
 * with code 6 on each evaluation. Its argument-kind table is empty, and the catch block turns any
 * throwable into a logged error with code 2, as the other functions do.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class NA extends BaseFunction {

    /**
     * NA()<br>
     * NA関数は、#N/A エラー値を返します。
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            return new FormulaError((byte) 6);
            
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {};
    
    @Override
    public final int getArgCount() {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
    
    public NA() {
        argIndex = 3;
        flags = 0x0;
    }
}
