/*
 * Copies the first non-empty begin/end span reported for one target field into a FieldSpan. The
 * field is matched by Format.Field when the span names one, and otherwise by numeric id.
 */
package com.tf.common.util.format;

import java.text.Format;

final class FieldSpanTracker implements FieldPositionListener {

	final FieldSpan span;

	private boolean finished;

	private FieldSpanTracker(FieldSpan fieldspan) {
		span = fieldspan;
	}

	public FieldSpanTracker(FieldSpan fieldspan, byte b) {
		this(fieldspan);
	}

	@Override
	public final void fieldUpdated(int i, Format.Field field, int j, int k) {
		if (!finished) {
			if (span.field != null) {
				if (!span.field.equals(field)) {
					return;
				}
			}
			else if (i != span.fieldId) {
				return;
			}
			span.beginIndex = j;
			span.endIndex = k;
			// An empty span, where begin equals end, is stored but tracking stays open, so a later
			// non-empty report can replace it.
			finished = j != k;
		}
	}

	@Override
	public final void fieldMatched(Format.Field field, int i, int j) {
		if (!finished && span.field != null && span.field.equals(field)) {
			span.beginIndex = i;
			span.endIndex = j;
			finished = i != j;
		}
	}

}
