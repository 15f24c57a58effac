/*
 * Returns the largest numeric value in one database column among the rows that satisfy a criteria
 * range. evaluate validates and converts the arguments through DFunction, builds DatabaseRange
 * objects for the database and the criteria over one FormulaEvaluator, gathers the matching
 * numbers of the column picked by name or by number, and passes them to MAX.maxOfArray. A
 * FunctionException becomes a FormulaError with its code, and any other Throwable is logged and
 * becomes error 2.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.MAX;

/**
 * <p>Returns the largest number in a column of a list or database that matches conditions you specify.
 */
public class DMAX extends DFunction {
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, java.lang.Object[], int, int, int, int, int, byte, boolean)
	 */
	@Override
	public final Object evaluate(Spreadsheet sheet, Object[] args, int rgCmdNdx, int uRw, int uCol, int rgEtgNdx, int cRgEtg, byte bBoNo, boolean bCcSw) {
		try {
			DFunction.validateArguments(args);
			
			CellRange databaseRangeRef = DFunction.toReference(args[0]);
			// resolveValue may read the field from a cell, giving a number, text, or 0 or 1 for a
			// boolean.
			Object fieldObj = DFunction.resolveValue(sheet, rgCmdNdx, args[1]);
			CellRange criteriaRangeRef = DFunction.toReference(args[2]);
			
			FormulaEvaluator evaluator = new FormulaEvaluator(sheet);
			
			// The sheet index is a RangeRef's row, or rgCmdNdx otherwise.
			DatabaseRange db = new DatabaseRange(sheet, databaseRangeRef instanceof RangeRef ? ((RangeRef) databaseRangeRef).row : rgCmdNdx, databaseRangeRef, evaluator);
			DatabaseRange cd = new DatabaseRange(sheet, criteriaRangeRef instanceof RangeRef ?((RangeRef) criteriaRangeRef).row : rgCmdNdx, criteriaRangeRef, evaluator, true);
			
			double result;
			
			if (fieldObj instanceof String) {
				double[] numericArr = db.numericColumnNamed((String)fieldObj, cd);
				if (numericArr == null) {
					// A null array means no usable column and is error 2.
					throw new FunctionException((byte) 2);
				}
				
				result = MAX.maxOfArray(numericArr);
				
			} else if (fieldObj instanceof Number) {
				int nc = toInt((Number)fieldObj);
				
				double[] numericArr = db.numericColumn(nc, cd);
				if (numericArr == null) {
					throw new FunctionException((byte) 2);
				}
				
				result = MAX.maxOfArray(numericArr);
				
			} else {
				// A field that is neither text nor a number is error 2.
				throw new FunctionException((byte) 2);
			}
			return new Double(result);
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}

	/*---------------------------------------------------------------------------*
	 *	application
	 *---------------------------------------------------------------------------*/
	/**
	 * Instantiates a new DMAX.
	 */
	public DMAX() {
		// Same values as the other database functions.
		int nArcIdx = 77;
		int bResType = 1;
		int flag = 28;
		
		resultType = (byte) bResType;
		argIndex = (byte) nArcIdx;
		flags = (byte) flag;
	}
}
