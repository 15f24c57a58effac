/*
 * Implements the spreadsheet ISREF function, which reports whether the argument arrives as a
 * reference object rather than as a plain value. A CellRange counts unless the same object is also
 * an ErrorValue. A CellRegion counts only when its visible area count equals its total area count.
 * Anything else, including null, gives FALSE, and thrown failures become error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ISREF extends BaseFunction {

    /**
     * ISREF(<span class="style-name">Value</span>)<br>
     * ISREF関数は、値が参照を表せば {@link Boolean#TRUE} を返します。
     * <ul>
     * <li>{@link CellRange} の値を引数としてこの関数を呼び出した時に、値が
     * {@link ErrorValue} ならば {@link Boolean#FALSE} 、それ以外は {@link Boolean#TRUE} を返します。
     * <li>{@link CellRegion} の値を引数としてこの関数を呼び出した時に、領域数が{@code size()}と等しければ{@link Boolean#TRUE}
     * 、それ以外は{@link Boolean#FALSE}を返します。
     * <li>その他の場合に{@link Boolean#FALSE}を返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            Object value = $args[0];
            
            // The ErrorValue test sits inside the CellRange branch, so an object whose type is
            // both gives FALSE and never reaches the CellRegion test.
            if (value instanceof CellRange) {
                return (value instanceof ErrorValue) ? Boolean.FALSE : Boolean.TRUE;
                
            } else if (value instanceof CellRegion) {
                // A region is accepted only when getCountVisible() equals size(). For example, a
                // region of 3 areas for which getCountVisible() returns 2 compares 2 != 3 and
                // gives FALSE.
                AreaList range = (CellRegion)value;
                return (range.getCountVisible() != range.size()) ? Boolean.FALSE : Boolean.TRUE;
            }

            return Boolean.FALSE;

        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {3};
    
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
    
    public ISREF() {
        argIndex = 25;
        flags = 0x13;
    }
}
