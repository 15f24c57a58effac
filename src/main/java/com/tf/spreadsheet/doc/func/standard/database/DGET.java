/*
 * Returns the one value in a chosen database column whose row satisfies a criteria range. After
 * DFunction validation, the database is filtered with filterBy, narrowed to the field's column
 * with columnRange, and the remaining cell is read through cellFormulaAt and getValue. No matching
 * row gives error 2 and several give error 5, so a value comes back only for exactly one row. All
 * errors are returned as FormulaError values.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.formula.ValueSourceIterator;
import com.tf.spreadsheet.doc.formula.FormulaEvaluator;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>Extracts from a database a single record that matches the specified criteria.
 */
public class DGET extends DFunction {
	
	/* (non-Javadoc)
	 * @see com.tf.spreadsheet.doc.func.BaseFunction#evaluate(com.tf.spreadsheet.doc.Spreadsheet, java.lang.Object[], int, int, int, int, int, byte, boolean)
	 */
	@Override
	public final Object evaluate(Spreadsheet sheet, Object[] args, int rgCmdNdx, int uRw, int uCol, int rgEtgNdx, int cRgEtg, byte bBoNo, boolean bCcSw) {
		try {
			DFunction.validateArguments(args);
			
			CellRange databaseRangeRef = DFunction.toReference(args[0]);
			Object fieldObj = DFunction.resolveValue(sheet, rgCmdNdx, args[1]);
			CellRange criteriaRangeRef = DFunction.toReference(args[2]);
			
			FormulaEvaluator evaluator = new FormulaEvaluator(sheet);
			
			DatabaseRange db = new DatabaseRange(sheet, databaseRangeRef instanceof RangeRef ? ((RangeRef) databaseRangeRef).row : rgCmdNdx, databaseRangeRef, evaluator);
			DatabaseRange cd = new DatabaseRange(sheet, criteriaRangeRef instanceof RangeRef ?((RangeRef) criteriaRangeRef).row : rgCmdNdx, criteriaRangeRef, evaluator, true);
			
			ValueSourceIterator result;
			
			if (fieldObj instanceof String) {
				String name = (String)fieldObj;
				// findColumn returns -1 for a name it does not find, which becomes error 2.
				int c = db.findColumn(name);
				if (c == -1) {
					throw new FunctionException((byte) 2);
				}
				
				DatabaseRange d = db.filterBy(cd);
				// A null filtered range is treated as error 2.
				if(d == null) throw new FunctionException((byte) 2);
				
				DatabaseRange dc = d.columnRange(c);
				if (dc.rowCount() == 0) {
					
					throw new FunctionException((byte) 2);
				} else if (dc.rowCount() != 1) {
					
					// More than one matching row is error 5 rather than a choice between them.
					throw new FunctionException((byte) 5);
				} else {
					
					result = dc.cellFormulaAt(0);
				}
			} else if (fieldObj instanceof Number) {
				int near = toInt((Number)fieldObj);
				// Field numbers start at 1, so zero and negatives are error 2.
				if (near <= 0) {
					throw new FunctionException((byte) 2);
				}
				
				DatabaseRange d = db.filterBy(cd);
				if(d == null) throw new FunctionException((byte) 2);
				
				// The 1-based field number becomes a 0-based column index; field 3 reads column 2.
				DatabaseRange dc = d.columnRange(near - 1);
				if (dc.rowCount() == 0) {
					
					throw new FunctionException((byte) 2);
				} else if (dc.rowCount() != 1) {
					
					throw new FunctionException((byte) 5);
				} else {
					
					result = dc.cellFormulaAt(0);
				}
			} else {
				throw new FunctionException((byte) 2);
			}
			// getValue(0) reads the value of the single matching cell.
			return result.getValue(0);
			
		} catch (FunctionException e) {
			return new FormulaError(e.m_error);
		} catch (Throwable e) {
			// Any other Throwable is logged under CALC and reported as error 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
			return new FormulaError((byte) 2);
		}
	}

	/*---------------------------------------------------------------------------*
	 *	application
	 *---------------------------------------------------------------------------*/
	/**
	 * Instantiates a new DGET.
	 */
	public DGET() {
		int nArcIdx = 77;
		int bResType = 1;
		int flag = 28;
		
		resultType = (byte) bResType;
		argIndex = (byte) nArcIdx;
		flags = (byte) flag;
	}
}
