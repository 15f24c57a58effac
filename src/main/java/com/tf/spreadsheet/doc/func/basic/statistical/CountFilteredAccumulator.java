/*
 * Counts received values, skipping empty cells that do not arrive directly: addResult always
 * counts when direct is true, and otherwise counts only when the cell is not empty.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.Cell;
import com.tf.spreadsheet.doc.func.ValueSink;

final class CountFilteredAccumulator implements ValueSink {

	int count = 0;

	private CountFilteredAccumulator() {}

	public CountFilteredAccumulator(byte ignored) {
		this();
	}

	@Override
	public final byte getResultType() {
		return 124;
	}

	@Override
	public final void addResult(boolean direct, Cell cell) {
		
		if (direct) {
			count++;
		} else {
			if(!cell.isEmpty()) {
				count++;
			}
		}
    }
}
