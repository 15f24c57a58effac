package com.tf.show.filter.binary.image;

/**
 * The <code>ByteFieldReader</code> reads a <code>Byte</code> value from the a byte stream
 * starting at <code>offset</code>
 *
 */
final class ByteFieldReader extends BinaryFieldReader<BinaryField.Byte> {

	@Override
	public FieldReadResult<BinaryField.Byte> read(byte[] value, int offset) {
		// Reads one signed byte, not widened to unsigned. The size is always 1.
		return FieldReadResult.of(BinaryField.Byte.of(value[offset]), 1);
	}
}
