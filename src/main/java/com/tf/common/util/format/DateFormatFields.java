package com.tf.common.util.format;

/**
 * Field positions shared by the formatters.
 */
final class DateFormatFields {

	/** A position no field matches, for callers that only want the text. */
	static final FieldSpan fragment = new FieldSpan(-1);

	private DateFormatFields() {
	}
}
