/*
 * Receives reports of a format field, by numeric id and by Format.Field, with begin and end
 * indexes.
 */
package com.tf.common.util.format;

import java.text.Format;

interface FieldPositionListener {

	void fieldUpdated(int i, Format.Field field, int j, int k);

	void fieldMatched(Format.Field field, int i, int j);
}
