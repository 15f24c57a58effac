/*
 * Counts nonblank cells, or whole records, in a database range whose rows satisfy a criteria
 * range. It follows the same steps as DCOUNT: DFunction validation, range conversion, field
 * resolution and two DatabaseRange objects over one FormulaEvaluator. A text field selects
 * countNonBlankIn, a number selects countNonBlank, and an omitted field selects countRows. Errors
 * are returned as FormulaError values.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>Counts nonblank cells in a column of a list or database that match conditions you specify.
 */
public class DCOUNTA extends DFunction {
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, java.lang.Object[], int, int, int, int, int, byte, boolean)
	 */
	@Override
	public final Object evaluate(Spreadsheet sheet, Object[] args, int rgCmdNdx, int uRw, int uCol, int rgEtgNdx, int cRgEtg, byte bBoNo, boolean bCcSw) {
		try {
			DFunction.validateArguments(args);
			
			CellRange databaseRangeRef = DFunction.toReference(args[0]);
			Object fieldObj = args[1];
			// Replacing an empty field by 0 keeps resolveValue from rejecting it with error 2, so
			// it is counted as column number 0.
			if(fieldObj instanceof EmptyValue) fieldObj = new Double(0.0);
			fieldObj = DFunction.resolveValue(sheet, rgCmdNdx, fieldObj);
			CellRange criteriaRangeRef = DFunction.toReference(args[2]);
			
			FormulaEvaluator evaluator = new FormulaEvaluator(sheet);
			
			// Each range is read from the sheet named by a RangeRef's row, or from rgCmdNdx for
			// other range types.
			DatabaseRange db = new DatabaseRange(sheet, databaseRangeRef instanceof RangeRef ? ((RangeRef) databaseRangeRef).row : rgCmdNdx, databaseRangeRef, evaluator);
			DatabaseRange cd = new DatabaseRange(sheet, criteriaRangeRef instanceof RangeRef ?((RangeRef) criteriaRangeRef).row : rgCmdNdx, criteriaRangeRef, evaluator, true);
			
			int result;
			
			if (fieldObj instanceof String) {
				String name = (String)fieldObj;
				
				result = db.countNonBlankIn(name, cd);
				
			} else if (fieldObj instanceof Number) {
				// The field number is converted with toInt before it picks the column.
				int near = toInt((Number)fieldObj);
				result = db.countNonBlank(near, cd);
				
			} else if (fieldObj == null) {
				//If field is omitted, the number of records in the database is returned.
				result = db.countRows(cd);
				
			} else {
				// A field that is neither text, a number nor null is error 2.
				throw new FunctionException((byte) 2);
			}
			// The count is returned as a Double.
			return new Double(result);
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable e) {
			// Any other Throwable is logged and reported as error 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}

	/*---------------------------------------------------------------------------*
	 *	application
	 *---------------------------------------------------------------------------*/
	/**
	 * Instantiates a new DCOUNTA.
	 */
	public DCOUNTA() {
		// These values match the other database functions.
		int nArcIdx = 77;
		int bResType = 1;
		int flag = 28;
		
		resultType = (byte) bResType;
		argIndex = (byte) nArcIdx;
		flags = (byte) flag;
	}
}
