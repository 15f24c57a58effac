/*
 * Holds a byte tag with an int offset and length, set once at construction.
 */
package com.tf.fastole2;

final class ByteIntIntRecord {
	byte tag;

	int offset;

	int length;

	public ByteIntIntRecord(byte tag, int offset, int length) {
		this.tag = tag;
		this.offset = offset;
		this.length = length;
	}
}
