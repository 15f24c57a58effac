package com.tf.common.util.format;

import java.text.FieldPosition;
import java.text.Format;

/**
 * The position of one field in formatted output, as the date format reports it: the field (by
 * attribute, or by id when field is null) and its begin and end index.
 */
public class FieldSpan extends FieldPosition {

	Format.Field field;
	int fieldId;
	int beginIndex;
	int endIndex;

	public FieldSpan(int fieldId) {
		super(fieldId);
		this.fieldId = fieldId;
	}

	/** The listener that records this span's field when the format reports it. */
	FieldPositionListener getListener() {
		return new FieldSpanTracker(this, (byte) 0);
	}
}
