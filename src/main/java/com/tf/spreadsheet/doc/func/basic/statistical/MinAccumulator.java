/*
 * Tracks the smallest number passed to addResult, starting from Double.MAX_VALUE, so min keeps
 * that value if nothing is added. An error cell throws a FunctionException carrying its error code
 * before min is touched.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.formula.FormulaError;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ValueSink;

final class MinAccumulator implements ValueSink {

	double min = Double.MAX_VALUE;

	private MinAccumulator() {}

	public MinAccumulator(byte ignored) {
		this();
	}

	@Override
	public final byte getResultType() {
		return 36;
	}

	@Override
	public final void addResult(boolean direct, Cell cell) throws FunctionException {
		if(cell.isError()) {
			throw new FunctionException(FormulaError.toErrorCode(cell.getByte()));
		}

		min = Math.min(min, cell.getNumber());
    }
}
