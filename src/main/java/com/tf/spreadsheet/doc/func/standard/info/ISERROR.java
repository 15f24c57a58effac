/*
 * Returns Boolean.TRUE when the single argument is an ErrorValue instance and Boolean.FALSE
 * otherwise, null included. Any throwable raised while reading the argument is logged and returned
 * as a formula error with code 2.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * Any error value gives TRUE; every other value, null included, gives FALSE.
 */
public class ISERROR extends BaseFunction {

    /**
     * ISERROR(<span class="style-name">Value</span>)<br>
     * ISERROR関数は、値がエラー値を表せばTRUEを返します。
     * <ul>
     * <li>{@link ErrorValue}の値を引数としてこの関数を呼び出した場合に{@link Boolean#TRUE}を返します。
     * <li>その他の場合に{@link Boolean#FALSE}を返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            // An args array with no elements throws here, so the catch returns the error value
            // rather than FALSE.
            Object value = $args[0];
            
            return (value instanceof ErrorValue) ? Boolean.TRUE : Boolean.FALSE;
            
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
        // This shared static array is returned as is, so changes made by a caller affect every
        // instance.
        return argTypes;
    }
    
    public ISERROR() {
        argIndex = 25;
        flags = 0x13;
    }
}
