/*
 * Implements TRANSPOSE, which swaps the rows and columns of its argument. A range is read through
 * INDEX.getValues. An ArgumentValue is copied into a width-by-height array. A plain Object[][] is
 * flipped by transposeArray. Each value passes through convertCell, so Cell objects become
 * numbers, booleans, errors or text. Other arguments are returned unchanged, and unexpected
 * failures give error code 2.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ArgumentValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.lookup.INDEX;

/**
 * TRANSPOSE function
 *
 */
public class TRANSPOSE extends BaseFunction {
    private static final int[] argumentTypes = {
        1
            };

    /**
     * Converts the given object into its value if it is a cell;
     * any other object is returned unchanged.
     * 
     * @param book the spreadsheet
     * @param obj  the object to be converted - possibly a cell
     * @return converted value
     */
    private static Object convertCell(Spreadsheet book, Object obj) {
    	// Anything that is not a Cell, including arrays and null, is returned as it is.
    	if (obj instanceof Cell) {
    		Cell cell = (Cell) obj;
    		switch (cell.getType()) {
    			// Type codes 17 and 33 both take the numeric path.
    			case 17:
    			case 33:
    				obj = new Double(cell.getNumber());
    				break;
    			case 3:
    				obj = cell.getBoolean();
    				break;
    			case 4:
    				obj = FormulaError.ofCode(cell.getByte());
    				break;
    			case 2:
    				obj = cell.getText(book);
    				break;
    			// Any type code not listed becomes the number 0.
    			default:
    				obj = new Double(0);
    		}
    	}
    	return obj;
    }

    public TRANSPOSE() {
        argIndex = 25;
        flags = 19;
    }

    @Override
    public final int getArgCount() { return 2; }
    @Override
    public final int[] getArgKinds() { return argumentTypes; }

    @Override
    public final boolean isArray()   { return true; }
    @Override
    public final boolean isVolatile()   { return true; }
    @Override
    public final boolean isRangeArg() { return false; }

    /**
     * Evaluate formula and return result value.
     * @return result value
     */
    @Override
    public final java.lang.Object evaluate(Spreadsheet book, java.lang.Object[] args, int sheetIndex,
            int origRow, int origCol, int row, int col, byte fType, boolean inArray) {
        Object res;
        try {
            if (false) {
                throw (FunctionException) null;
            }
            Object param = args[0];
        if (param instanceof CellRange) {
            res = INDEX.getValues(book, (CellRange)param, sheetIndex);
            // convertCell changes the value only if getValues returned a single Cell; an array
            // result passes through as it is.
            res = convertCell(book, res);
        } else if (param instanceof ArgumentValue) {
            ArgumentValue arr = (ArgumentValue)param;
            // temp has getWidth() rows and getHeight() columns, and each slot [i][j] is filled
            // from getValueAt(j, i).
            Object[][] temp = new Object[arr.getWidth()][arr.getHeight()];
            for (int i = 0; i < temp.length; i++) {
                for (int j = 0; j < temp[i].length; j++) {
                    res = convertCell(book, arr.getValueAt(j, i));
                    temp[i][j] = res;
                }
            }
            res = temp;
        } else if (param instanceof Object[][]) {
            res = transposeArray(book, (Object[][])param);
        } else {
            // Scalars and any other argument type are returned unchanged.
            res = param; 
        }
        } catch (FunctionException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new FormulaError(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            return new FormulaError((byte) 2);
        }
       return res;
    }
    
    private final Object transposeArray(Spreadsheet book, java.lang.Object[][] args) {
        Object[][] param = args;

        // The result's row count is the length of the source's first row: a 2×3 source gives a 3×2
        // result with temp[i][j] = param[j][i]. An empty outer array or a short row throws, and
        // evaluate turns that into error code 2.
        Object[][] temp = new Object[param[0].length][param.length];
        for (int i = 0; i < temp.length; i++) {
            for (int j = 0; j < temp[i].length; j++) {
                Object res = param[j][i];
            	res = convertCell(book, res);
                temp[i][j] = res;
            }
        }
        return temp;
    }
}
