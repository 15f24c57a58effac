/*
 * Chooses between two argument values by a condition: it returns the second argument when the
 * condition converts to true, and otherwise the third argument, or FALSE when there is no third.
 * Error conditions pass through unchanged, and any Exception during evaluation becomes error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.basic.logical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaUtils;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.formula.NumberConversions;

public class IF extends BaseFunction {

    private static final int[] argKinds = new int[] 
	{
        1,		 //0
        3, 	 //1
        3 	 //2
    };

	@Override
    public final Object evaluate(Spreadsheet sheet, Object[] args, int sheetIndex, int col, int row, int height, int width, byte arrayDepth, boolean flag2)
    {
        Object trueValue = args[1];
        Object falseValue;
        try 
        {
        	falseValue = (args.length > 2) ? args[2] : Boolean.FALSE;
        	
            // The condition is reduced to a single value using this cell's column and row.
            Object condition = FormulaUtils.extractValue(sheet, sheetIndex, args[0], col, row);
            
            // When flag2 is set, both branches are resolved from ranges before the condition is
            // checked, so if either one throws, the result is error code 2 even when that branch
            // would not be chosen.
            if (flag2)
            {
            	/*
            	 * 영역(RANGE) 에 담긴 값을 돌려준다.
            	 */
            	trueValue = FormulaUtils.extractRangeValues(sheet, sheetIndex, trueValue, col, row);
            	falseValue = FormulaUtils.extractRangeValues(sheet, sheetIndex, falseValue, col, row);
            }
            
            if (condition instanceof ErrorValue)
            {
                return condition;
            }
            // A null condition selects the false branch without calling toBoolean.
            if (condition == null)
            {
                return falseValue;
            }
            boolean cond = NumberConversions.toBoolean(true, condition);
            return cond ? trueValue : falseValue;
        	
        } catch (Exception e) {
        	// Exceptions become error code 2 without logging; only throwables that are not
        	// Exceptions reach the logging handler below.
        	return new FormulaError((byte) 2);
        }
        catch (Throwable e) {
        	return ErrorValue.logErrorAndCreateFormulaError(e, TFLog.Category.CALC, e, (byte) 2);
        }
    }
	
	/**
	 * 생성자
	 */
	public IF() {
		this.resultType = 1;
		this.argIndex = 15;
		this.flags = 25;
	}
	
	@Override
	public final int getArgCount() {
		return 3;
	}
	
	@Override
	public final int[] getArgKinds() {
		return argKinds;
	}

	@Override
	public final boolean isArray() {
		return true;
	}
	
    @Override
    public final boolean isVolatile() {
        return true;
    }
}
