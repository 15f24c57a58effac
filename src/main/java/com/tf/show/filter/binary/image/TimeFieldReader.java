package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 * A <code>TimeFieldReader</code> reads a <code>long</code> value from a
 * <code>byte</code> array starting at the <code>offset</code> specified.
 * The binary format looks like this:<br/>
 * <code>int = 4-byte value representing the time</code>
 * <br/>
 * The <code>long</code> is read as a 4-byte <code>unsigned int</code>. If the 4 bytes hold
 * -1 (0xFFFFFFFF), the value is <code>-1</code>.
 *
 *
 */
final class TimeFieldReader extends BinaryFieldReader<BinaryField.Time> {

	@Override
	public FieldReadResult<BinaryField.Time> read(byte[] value, int offset) {
		// The int must be interpreted as unsigned integer unless it is -1
		long bytesValue = (int) LittleEndianUtils.readUnsigned(value, offset, 4) == -1 ? -1L : LittleEndianUtils.readUInt32(value, offset);

		// FF FF FF FF yields -1, while 00 00 00 80 yields 2147483648 rather than a negative
		// number. The size is always 4.
		return FieldReadResult.of(BinaryField.Time.of(bytesValue), 4);
	}
}
