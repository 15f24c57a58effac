/*
 * Implements the spreadsheet FALSE function. evaluate returns the shared Boolean.FALSE constant
 * and ignores every argument and cell position it receives. The argument-kind table is empty, and
 * the constructor sets argIndex to 3 and flags to 0, as NA does, rather than the 25 and 0x13 used
 * by the info functions.
 */
package com.tf.spreadsheet.doc.func.standard.logical;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class FALSE extends BaseFunction {

    /**
     * FALSE()<br>
     * FALSE関数は、論理的な値の偽(FALSE)です。その関数は{@link Boolean#FALSE}を返します。
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            return Boolean.FALSE;
            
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
    
    public FALSE() {
        argIndex = 3;
        flags = 0;
    }
}
