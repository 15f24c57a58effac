package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 * The <code>BoolFieldReader</code> reads a <code>Bool</code> value from the a byte stream
 * starting at <code>offset</code>
 *
 */
final class BoolFieldReader extends BinaryFieldReader<BinaryField.Bool> {

	@Override
	public FieldReadResult<BinaryField.Bool> read(byte[] value, int offset) {

		// Four bytes are read, and any nonzero value is true. For example, 01 00 00 00 and 00 00
		// 00 80 both read as true.
		long boolVal = LittleEndianUtils.readUnsigned(value, offset, 4);
		Boolean bool = Boolean.valueOf((int) boolVal != 0);

		return FieldReadResult.of(BinaryField.Bool.of(bool), 4);
	}

}
