/*
 * Implements the spreadsheet TYPE function. It classifies its one argument by runtime type and
 * returns the matching code as a Double. The checks run in a fixed order: null and Number give 1,
 * String gives 2, Boolean gives 4, ErrorValue gives 16, and any other object gives 64. It
 * overrides isArray and isRangeArg the same way ISREF does.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;

/**
 * Extends BaseFunction, unlike the other functions here, which extend BaseFunction.
 */
public class TYPE extends BaseFunction {

    /**
     * TYPE(<span class="style-name">Value</span>)<br>
     * TYPE関数は引数の内容によって次の値を返します
     * <ul>
     * <li>数値・空白：1
     * <li>文字列：2
     * <li>論理値：4
     * <li>エラー値：16
     * <li>その他：64
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        // $args[0] is read before the try block, so an empty argument array throws out of evaluate
        // instead of being turned into error code 2.
        Object value = $args[0];
        try {

            // A null argument is grouped with numbers and gives 1.0.
            if (value == null || value instanceof Number) {
                return new Double(1.0);

            } else if (value instanceof String) {
                return new Double(2.0);

            } else if (value instanceof Boolean) {
                return new Double(4.0);

            } else if (value instanceof ErrorValue) {
                return new Double(16.0);
                
            } else {
                // Every object type not matched above, such as an array or a reference object that
                // is not an ErrorValue, falls through to this branch.
                return new Double(64.0);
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
    
    @Override
    public final boolean isArray() {
        return true;
    }
    
    @Override
    public final boolean isRangeArg() {
        return false;
    }
    
    public TYPE() {
        argIndex = 25;
        flags = 0x13;
    }
}
