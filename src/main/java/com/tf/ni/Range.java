/*
 * Mutable holder of a start and end pair plus a validity flag, with toString printing them as
 * valid='true', start='2', end='5'.
 */
package com.tf.ni;

public class Range {
	
	public int mStart;
	public int mEnd;

	public boolean mValid;

	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();

		builder.append("valid='");
		builder.append(mValid);
		builder.append("'");

		builder.append(", ");
		builder.append("start='");
		builder.append(mStart);
		builder.append("'");

		builder.append(", ");
		builder.append("end='");
		builder.append(mEnd);
		builder.append("'");

		return (builder.toString());
	}
}
