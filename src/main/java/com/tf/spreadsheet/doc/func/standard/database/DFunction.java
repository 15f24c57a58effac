/*
 * Shared base for the database functions: it fixes their argument signature and provides static
 * helpers that each evaluate calls in order, validateArguments on the raw arguments, toReference
 * for the database and criteria arguments, and resolveValue for the field argument. Every helper
 * reports a bad argument by throwing FunctionException with an error code, which the callers turn
 * into a FormulaError.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.AreaList;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRegion;
import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.RangeRef;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.Spreadsheet;
import com.tf.spreadsheet.doc.formula.EmptyValue;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>A abstract superclass for the database functions.
 *
 */
abstract public class DFunction extends BaseFunction {
	
	/**
	 * <p>Converts an argument into the {@link CellRange} instance.
	 * @throws FunctionException 
	 */
	public static CellRange toReference(Object obj) throws FunctionException {
		// A region is accepted only when exactly one of its areas is visible, and area 0 is
		// returned; zero or several visible areas fall through to error 2.
		if (obj instanceof CellRegion) {
			AreaList cellRegion = (CellRegion) obj;
			if (cellRegion.getCountVisible() == 1) {
				return cellRegion.getArea(0);
			}
		} else if (obj instanceof CellRange) {

			return (CellRange) obj;
		}
		throw new FunctionException((byte) 2);
	}
	
	/**
	 * <p>Validates the arguments.
	 * @throws FunctionException 
	 */
	public final static void validateArguments(Object[] args) throws FunctionException {
		// Only the database and criteria arguments are checked here; the field at index 1 is left
		// to resolveValue.
		Object obj = args[0];
		if (obj instanceof RangeRef) {
			// A RangeRef whose row and col fields differ is rejected with error 3.
			if (((RangeRef)obj).row != ((RangeRef)obj).col) {
				throw new FunctionException((byte) 3);
			}
		}
		obj = args[2];
		if (obj instanceof RangeRef) {
			if (((RangeRef)obj).row != ((RangeRef)obj).col) {
				throw new FunctionException((byte) 3);
			}
		}
		// The criteria must be a range that is not also an ErrorValue; a plain ErrorValue passes
		// on its own code, and any other type is error 2.
		if (obj instanceof CellRange) {
			if (obj instanceof ErrorValue) {
				throw new FunctionException((byte) 3);
			}
		} else if (obj instanceof ErrorValue) {
			throw new FunctionException(((ErrorValue)obj).getErrorCode());
		} else {
			throw new FunctionException((byte) 2);
		}
	}
	
	/**
	 * <p>Resolves a field argument to a number, a text or null.
	 * @throws FunctionException 
	 */
	public final static Object resolveValue(Spreadsheet sheet, int col, Object value) 
		throws FunctionException {
		// null stands for an omitted field and is returned as is, which DCOUNT and DCOUNTA turn
		// into a record count.
		if(value == null) return null;
		if(value instanceof EmptyValue) throw new FunctionException((byte) 2);
		if (value instanceof CellRegion) {
			throw new FunctionException((byte) 2);
		} else if (value instanceof CellRange) {	
			// A reference is read at its top-left cell, on the sheet given by RangeRef.row or else
			// by the col parameter.
			Sheet cSheet = sheet.getSheetAt(value instanceof RangeRef ? ((RangeRef) value).row : col);
			CellRange pref = (CellRange) value;
			if (cSheet.isCellEditable(pref.firstRow, pref.firstCol)) {
				throw new FunctionException((byte) 2);
			}
			
			Cell cell = cSheet.getCell(pref.firstRow, pref.firstCol);

			// Numbers come back as Double and text as String, the two types the callers branch on.
			if (cell.isNumeric()) {
				return new Double(cell.getNumber());
			} else if (cell.isText()) {
				return cell.getText(sheet);
			} else if (cell.isBoolean()) {
				// A boolean becomes 1 or 0, so TRUE behaves like the field number 1.
				return cell.getBoolean() ? new Double(1.0) : new Double(0.0);
			} else {
				throw new FunctionException((byte) 2);
			}
		} else if (value instanceof ErrorValue) {
			throw new FunctionException(((ErrorValue)value).getErrorCode());
		} else {
			// Any other non-error value is returned unchanged for the caller to judge.
			return value;
		}
	}

	/** The arg type. */
	static private final int[] argTypes = new int[] {
		3,
		1,
		1
	};

	/** The ref arg type. */
	static private final int[] refArgTypes = new int[] {
		3,
		3,
		3
	};

	// /////////////////////////////////////////////////////////////////////////
	// BaseFunction
	@Override
	public final int getArgCount() {
		return 1;
	}

	/**
	 * These methods are final, so every database function shares one argument count, type list and
	 * kind list.
	 */
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int[] getArgKinds() {
		return refArgTypes;
	}
}
