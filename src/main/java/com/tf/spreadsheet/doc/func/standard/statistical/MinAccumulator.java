/*
 * Keeps the smallest value among the cells passed to addResult. Numbers always take part, while
 * booleans (as 1 or 0) and blanks (as 0) take part only when ignoreEmpty is true, and an error
 * cell throws its error code.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueSink;

final class MinAccumulator implements ValueSink {
	/**
	 * Starts at the largest finite double, so the first included value replaces it; if nothing is
	 * included, it stays at that value.
	 */
	double minimum = Double.MAX_VALUE;

	private MinAccumulator() {
	}

	// Public entry to the private constructor.
	public MinAccumulator(byte tag) {
		this();
	}

	@Override
	public final void addResult(boolean ignoreEmpty, Cell cell) throws FunctionException {
		double cellValue;
		if (cell.isBoolean()) {
			if (!ignoreEmpty) {
				return;
			}

			boolean cellBool = cell.getBoolean();
			if (cellBool) {
				cellValue = 1;
			} else {
				cellValue = 0;
			}
			
			minimum = Math.min(minimum, cellValue);
		} else if (cell.isBlank()) {
			if (!ignoreEmpty) {
				return;
			}
			minimum = Math.min(minimum, 0.0);
		} else if (cell.isError()) {
			throw new FunctionException(FormulaError.toErrorCode(cell.getByte()));
		} else {
			cellValue = cell.getNumber();
			minimum = Math.min(minimum, cellValue);
		}
	}

	@Override
	public final byte getResultType() {
		return 60;
	}
}
