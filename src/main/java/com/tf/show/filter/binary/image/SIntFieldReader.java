package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 *
 * This class reads a <code>SInt</code> value from a byte stream
 * starting at <code>offset</code>.
 * <br/>
 * The binary format looks like:<br/>
 * <code>byte[4] = 4-byte integer</code>
 *
 *
 */
final class SIntFieldReader extends BinaryFieldReader<BinaryField.SInt> {

	@Override
	public FieldReadResult<BinaryField.SInt> read(byte[] value, int offset) {
		// Narrowing the unsigned read to int restores the sign, so FF FF FF FF reads as -1.
		int sintVal = (int) LittleEndianUtils.readUnsigned(value, offset, 4);
		return FieldReadResult.of(BinaryField.SInt.of(sintVal), 4);
	}
}
