package com.tf.common.util.format;

/**
 * A format pattern or value the formatter cannot handle; errorType and errorMsg say which.
 */
public class TFFormatException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final String VALUE_OUT_OF_RANGE = "value out of range";
	public static final String ILLEGAL_PATTERN = "illegal pattern";
	public static final String UNTERMINATED_QUOTE = "unterminated quote";

	public final int errorType;
	public final String errorMsg;

	public TFFormatException(int errorType, String errorMsg) {
		super(errorMsg);
		this.errorType = errorType;
		this.errorMsg = errorMsg;
	}
}
