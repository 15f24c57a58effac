/*
 * Implements the spreadsheet COLUMN function, which returns 1-based column numbers for a reference
 * or, with no argument, for the base cell. For a CellRange, evaluate builds the list through
 * buildColumnValues and picks the entry at position $col when $y is true, otherwise the first
 * entry. evaluateArray sizes the result to one row and as many columns as the referenced range,
 * first unwrapping a DefinedName's attachment and a region's first area. Error values pass through
 * with their code, and other arguments give code 3.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class COLUMN extends BaseFunction {

    /**
     * COLUMN([Reference])<br>
     * COLUMN関数は、参照する列番号を返します。
     * 引数省略時に基準セルの列番号を返します。
     * <br>
     * {@link ErrorValue}の場合はそのエラー値、{@link CellRange}以外の場合はエラー値を返します。
     */
    @Override
    public final Object evaluate(Spreadsheet $spreadsheet, Object[] $args,
            int $sheet, int $row, int $col, int $baseRow, int $baseCol,
            byte $x, boolean $y) {

        try {
            if ($args.length == 0) {
                // $baseCol is 0-based, so base column 0 gives 1.0.
                return new Double($baseCol + 1);
            }
            
            Object ref = $args[0];

            if (ref instanceof ErrorValue) {
                return new FormulaError(((ErrorValue)ref).getErrorCode());

            } else if (ref instanceof CellRange) {
                double[][] results = buildColumnValues((CellRange)ref);
                
                if ($y) {
                    double[] _values = results[0];
                    // For a range with firstCol 4 and lastCol 6 the list is 5, 6, 7. A $col of 1
                    // gives 6.0, while a $col of 5 is past the end and falls back to 5.0.
                    if ($col >= _values.length) {
                        // 範囲以上のセルを選択した場合、先頭を返す
                        return new Double(_values[0]);
                    }
                    
                    return new Double(_values[$col]);
                } else {
                    return new Double(results[0][0]);
                }
            }
            
            // Arguments that are neither an ErrorValue nor a CellRange, including null, give error
            // code 3.
            return new FormulaError((byte) 3);

        } catch (FunctionException e) {
            return new FormulaError(e.m_error);
            
        } catch (Throwable e) {
            return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object[][] evaluateArray(Object[] $args) {
        if ($args.length > 0) {
            Object firstArg = $args[0];
            if (firstArg instanceof DefinedName) {
                firstArg = ((DefinedName)firstArg).attachment;
            }
            if (firstArg instanceof CellRegion) {
                AreaList region = (CellRegion)firstArg;
                // When the region has no visible areas, firstArg stays the region itself.
                if (region.getCountVisible() > 0) {
                    firstArg = region.getArea(0);
                }
            }
            if (firstArg instanceof CellRange) {
                CellRange range = (CellRange)firstArg;
                // The 1 by n Object array returned here holds only nulls; only its shape is set.
                return (Object[][])Array.newInstance(Object.class, new int[] { 1, range.getColCount() });
            }
        }
        
        return (Object[][])Array.newInstance(Object.class, new int[] { 1, 1 });
    }
    
    /**
     * Returns one row of 1-based column numbers covering the range in ascending order. A reversed
     * range is normalised with min and max, so 0-based columns 5 down to 2 give 3, 4, 5, 6. A null
     * range raises code 3.
     */
    private static double[][] buildColumnValues(CellRange range) throws FunctionException {
        if (range == null) {
            throw new FunctionException((byte) 3);
        }
        
        int col = range.firstCol;
        int col2 = range.lastCol;
        
        // 範囲の逆転対処
        int maxCol = Math.max(col, col2);
        int minCol = Math.min(col, col2);
        
        int cols = maxCol - minCol + 1;
        double[][] results = new double[1][cols];
        for (int i = 0; i < results[0].length; i++) {
            results[0][i] = minCol + i + 1;
        }

        return results;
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
    public final boolean isVolatile() {
        return true;
    }
    
    public COLUMN() {
        argIndex = 86;
        flags = 0x1a;
    }
}
