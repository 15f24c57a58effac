package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 * The {@link FloatFieldReader} reads a <code>Float</code> value from the a byte stream
 * starting at <code>offset</code>. A <code>Float</code> byte stream consist of a single 4-byte integer
 * whose bits are converted to a Float.
 *
 */
final class FloatFieldReader extends BinaryFieldReader<BinaryField.Float> {

	@Override
	public FieldReadResult<BinaryField.Float> read(byte[] value, int offset) {

		// Read data
		long longValue = LittleEndianUtils.readUnsigned(value, offset, 4);
		// The raw bits are reinterpreted, not converted. Bytes 00 00 80 3F give 0x3F800000, which
		// is 1.0f.
		float floatValue = Float.intBitsToFloat((int) longValue);

		return FieldReadResult.of(BinaryField.Float.of(floatValue), 4);
	}
}
