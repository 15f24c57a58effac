package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 *
 * A <code>LongFieldReader</code> reads a <code>long</code> value from a <code>byte</code> array.
 * <br/>
 * The binary format looks like this:<br/>
 * <code>Byte[8] data (8 bytes) </code>
 *
 */
final class LongFieldReader extends BinaryFieldReader<BinaryField.Long> {

	@Override
	public FieldReadResult<BinaryField.Long> read(byte[] value, int offset) {
		// Reads eight little-endian bytes. The fixed size of 8 lets callers step past the field.
		long bytesValue = LittleEndianUtils.readUnsigned(value, offset, 8);
		return FieldReadResult.of(BinaryField.Long.of(bytesValue), 8);
	}
}
