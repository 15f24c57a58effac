/*
 * Shared boxed constants: one, two zeros, and a default line width of 76200.
 */
package com.tf.show.filter.drawingml.importer;

public interface DefaultValues {
	Float ONE_FLOAT = Float.valueOf("1");
	
	Double ZERO_DOUBLE = Double.valueOf("0");
	Long ZERO_LONG = Long.valueOf("0");
	
	Double DEFAULT_ZERO_DOUBLE = ZERO_DOUBLE;
	
	Long DEFAULT_LINE_WIDTH = 76200L;
}
