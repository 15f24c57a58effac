package com.tf.show.filter.binary.image;

import java.io.UnsupportedEncodingException;

/**
 *
 * The <code>StringFieldReader</code> reads a <code>String</code> value from the a byte stream
 * starting at <code>offset</code>
 *
 */
final class StringFieldReader  extends BinaryFieldReader<BinaryField.String> {

	@Override
	public FieldReadResult<BinaryField.String> read(byte[] value, int offset) {

		// Without a zero word, the string runs to the end of the array.
		int length = value.length - offset;
		// A string is terminated with two zeros bytes (or word).
		// Here we assume that we find this double zero byte starting at offset and stopping at the end of the byte array.
		for (int i = offset; i < value.length - 1; i+= 2) {
			byte b1 = value[i];
			byte b2 = value[i + 1];
			// Only pairs at an even distance from offset are checked, and the first pair found
			// sets length.
			if (b1 == 0 && b2 == 0) {
				 length = i - offset;
				 break;
			}
		}
		String str;
		try {
			// For example, bytes 41 00 42 00 00 00 from offset 0 give length 4 and the string
			// "AB".
			str = new String(value, offset, length, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			str = new String(value, offset, length);
		}

		// The size excludes the zero terminator itself.
		int size = Math.min(length, value.length - offset);

		return FieldReadResult.of(BinaryField.String.of(str), size);
	}
}
