/*
 * Implements the spreadsheet ISNONTEXT function. evaluate returns Boolean.FALSE only when its
 * single argument is a java String, and Boolean.TRUE for every other value, including null,
 * numbers and error objects. The argument-kind table and the argIndex and flags set in the
 * constructor are what it exposes to BaseFunction.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ISNONTEXT extends BaseFunction {

    /**
     * ISNONTEXT(<span class="style-name">Value</span>)<br>
     * ISNONTEXT関数は、値が文字列を表さなければTRUEを返します。
     * <ul>
     * <li>{@link String}の値を引数としてこの関数を呼び出された場合に{@link Boolean#FALSE}を返します。
     * <li>その他の場合に{@link Boolean#TRUE}を返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        // Any throwable, such as an ArrayIndexOutOfBoundsException when $args is empty, is logged
        // under the CALC category and returned as a formula error with code 2, so it does not
        // escape the evaluator.
        try {
            Object value = $args[0];
            if (value instanceof String) {
                return Boolean.FALSE;
            } else {
                return Boolean.TRUE;
            }
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {1};
    
    @Override
    public final int getArgCount() {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
    
    public ISNONTEXT() {
        argIndex = 25;
        flags = 0x13;
    }
}
