/*
 * Holds an inclusive pair of int bounds in public mutable fields.
 */
package com.tf.spreadsheet.doc.util;

public final class IntRange {

	public int start;
	public int end;

	public IntRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Both ends count, so 3..5 has length 3.
	 */
	public final int getLength() {
		return end - start + 1;
	}

	@Override
	public final Object clone() {
		return new IntRange(start, end);
	}
	
	@Override
	public final String toString() {
		return start + ":" + end; 
	}
}
