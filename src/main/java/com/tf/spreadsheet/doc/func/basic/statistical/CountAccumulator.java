/*
 * Counts every value it receives: each addResult call adds one to count, starting from zero,
 * whatever the flag or cell passed.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.func.ValueSink;

final class CountAccumulator implements ValueSink {

	int count = 0;

	private CountAccumulator() {}

	public CountAccumulator(byte ignored) {
		this();
	}

	@Override
	public final byte getResultType() {
		return 4;
	}

	@Override
	public final void addResult(boolean coercionOccurred, Cell cell) {
        count++;
    }
}
