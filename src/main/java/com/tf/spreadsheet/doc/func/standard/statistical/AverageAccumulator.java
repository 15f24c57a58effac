/*
 * Adds cells into the sum and count inherited from SumAccumulator, and throws the error code
 * carried by an error cell.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.SumAccumulator;

final class AverageAccumulator extends SumAccumulator {
	
	private AverageAccumulator() {
	}

	// Public entry to the private constructor.
	public AverageAccumulator(byte tag) {
		this();
	}

	/**
	 * Numbers always add to both sum and count, but booleans and blanks are skipped when
	 * ignoreEmpty is false.
	 */
	@Override
	public final void addResult(boolean ignoreEmpty, Cell cell) throws FunctionException {
		double cellValue;
		if (cell.isBoolean()) {
			if (!ignoreEmpty) {
				return;
			}
			if (cell.getBoolean()) {
				sum += 1.0;
			}
		} else if (cell.isBlank()) {
			if (!ignoreEmpty) {
				return;
			}
		} else if (cell.isError()) {
			throw new FunctionException(FormulaError.toErrorCode(cell.getByte()));
		} else {
			cellValue = cell.getNumber();
			sum += cellValue;
			count++;
			return;
		}	
		
		// Booleans and blanks that get here count once each, and TRUE also adds 1, so the cells 4,
		// TRUE and blank give sum 5 and count 3.
		count++;
	}

	@Override
	public final byte getResultType() {
		return 60;
	}

}
