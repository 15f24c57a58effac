/*
 * Implements the spreadsheet CHOOSE function, which returns one of the remaining arguments
 * selected by the 1-based index in the first. The index is resolved through
 * FormulaUtils.extractValue, converted with the workbook's 1904 date setting, and shifted to
 * 0-based. The chosen argument is returned as received, or already resolved when $y is true. An
 * error index is passed on, and an index outside the choices gives code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.formula.NumberConversions;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHOOSE extends BaseFunction {

    /**
     * CHOOSE(<span class="style-name">ChooseNum, Ref...</span>)<br>
     * CHOOSE関数は、ChooseNumの値を基に{@code $args[ChooseNum]}という参照の値を返します。
     * <ul>
     * <li>ChooseNumの値を{@link ArgConverter}で数値に変換します。
     * <li>ChooseNumの値がエラー値ならば、そのまま返します。
     * <li>ChooseNumの値が1未満または選択肢の数より大きい場合にエラー値を返します。
     * <li>Ref(ChooseNum)の値をそのまま返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            Object refs = FormulaUtils.extractValue($spreadsheet, $sheet, $args[0], $row, $col);
            
            Object[] values = new Object[$args.length - 1];
            for (int i = 0, in = values.length; i < in; i++) {
                // When $y is true, every choice is resolved here before the index is even checked,
                // not only the one that will be picked.
                if ($y) {
                    // 配列評価時はここで値を取り出す
                    values[i] = (Object)FormulaUtils.extractValue($spreadsheet, $sheet, $args[i + 1], $row, $col);
                } else {
                    values[i] = $args[i + 1];
                }
            }
            
            // This test follows the loop, so with $y true all choices have already been resolved
            // even when the index error is returned.
            if (refs instanceof ErrorValue) {
                return refs;
            }
            
            // 1-base化
            int num = (int)NumberConversions.toNumber($spreadsheet, $spreadsheet.getThemeSet().isDate1904(), false, refs) - 1;
            if (num < 0 || num >= values.length) {
                return new FormulaError((byte) 2);
            }
            
            return values[num];

        } catch (Throwable e) {
            // toNumber throws FunctionException without declaring it.
            if (e instanceof FunctionException) return new FormulaError(((FunctionException) e).m_error);
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {1, 6};
    
    @Override
    public final int getArgCount() {
        return 3;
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
    public final boolean isVolatile() {
        return true;
    }
    
    
    public CHOOSE() {
        resultType = 1;
        argIndex = 56;
        flags = 5;
    }
}
