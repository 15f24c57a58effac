package com.tf.show.filter.binary.image;

/**
 *
 * The <code>FieldReadResult</code> object holds data about the read operation
 * in the {@link BinaryFieldReader#read(byte[], int)} method.
 *
 *
 */
public final class FieldReadResult<F extends BinaryField> {

	/**
	 * The binary field that has been read.
	 */
	F field;
	/**
	 * The size of the field that is read.
	 */
	int size;

	/**
	 * size is the number of bytes consumed. Callers add it to their offset to reach the next
	 * field.
	 */
	private FieldReadResult(F field, int size) {
		this.field = field;
		this.size = size;
	}

	/**
	 * Raw types are used here, so the field's type is not checked against F.
	 */
	public static FieldReadResult of(BinaryField field, int bytesRead) {
		return new FieldReadResult(field, bytesRead);
	}
}
