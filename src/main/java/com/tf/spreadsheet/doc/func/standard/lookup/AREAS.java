/*
 * Implements the spreadsheet AREAS function, which counts the areas in a reference argument. A
 * CellRegion reports its getCountVisible() value, and a plain CellRange counts as 1. An incoming
 * error value is passed on with the same code, and any other argument gives error code 2. The
 * ErrorValue test comes before the CellRange test, so an object that is both is reported as an
 * error rather than as 1.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class AREAS extends BaseFunction {

    /**
     * AREAS(<span class="style-name">Reference</span>)<br>
     * AREAS関数は、引数に指定した参照に含まれる領域の数を返します。
     * <ul>
     * <li>{@link CellRegion}が渡れば、その領域の数を返します。
     * <li>{@link ErrorValue}が渡れば、そのエラー値を返します。
     * <li>{@link CellRange}が渡れば、1を返します。
     * <li>その他の場合にエラー値を返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            Object refs = $args[0];
            
            if (refs instanceof CellRegion) {
                // The visible count is used rather than size(). A region of 3 areas whose
                // getCountVisible() returns 2 therefore gives 2.0.
                return new Double(((CellRegion)refs).getCountVisible());
                
            } else if (refs instanceof ErrorValue) {
                // The error code is copied into a new FormulaError rather than returning the
                // argument object.
                ErrorValue error = (ErrorValue)refs;
                return new FormulaError(error.getErrorCode());
                
            } else if (refs instanceof CellRange) {
                return new Double(1);
            }
            
            // Plain values such as numbers, text or booleans reach this line and produce code 2.
            // So does a null argument, since it matches none of the instanceof tests.
            return new FormulaError((byte) 2);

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
    
    @Override
    public final boolean isVolatile() {
        return true;
    }
    
    
    public AREAS() {
        argIndex = 25;
        flags = 0x1a;
    }
}
