/*
 * Implements the spreadsheet N function. It converts its argument to a number through the
 * SingleValueFunction helper returned by getCacheC and wraps the result in a Double. The helper is
 * pointed at the current sheet, row and column and given fixed settings before the conversion.
 * Failures take one of three paths: a FunctionException becomes a FormulaError with its own code,
 * an ordinary Exception is traced and yields 0, and any other Throwable is logged and becomes
 * error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class N extends BaseFunction {
    
    /**
     * N(<span class="style-name">Value</span>)<br>
     * N関数は、引数の値を数値に変換して返します。
     * <ul>
     * <li>変換時にエラーが発生した場合は、そのエラー値を返します。
     * <li>その他の例外が発生した場合は0を返します。
     * </ul>
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            // The helper is reconfigured on every call, before evaluateValue reads $args[0].
            SingleValueFunction arg1 = getCacheC($spreadsheet);
            arg1.setRangeArguments($sheet, $row, $col, 8, 520);
            arg1.setValue(1, (byte) 0);
            
            double N = arg1.evaluateValue($args[0]);
            return new Double(N);
            
        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
            
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new Double(0);
            
        }
        catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /** 引数の型 */
    private static final int[] argTypes = new int[] {3};
    private static final int[] optArgTypes = new int[] {1};
    
    
    @Override
    public final int getArgCount() {
        return 1;
    }
    
    @Override
    public final int[] getArgKinds() {
        return argTypes;
    }
    
    @Override
    public final int[] getDims() {
        return optArgTypes;
    }
    
    public N() {
        argIndex = 25;
        flags = 0x13;
    }
}
