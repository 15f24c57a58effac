package com.tf.show.filter.binary.image;

import com.tf.io.LittleEndianUtils;

/**
 *
 * A <code>FlagSetFieldReader</code> reads a flag value. See {@link BinaryField.FlagSet} for more information.
 *
 *
 */
final class FlagSetFieldReader extends BinaryFieldReader<BinaryField.FlagSet> {

	@Override
	public FieldReadResult<BinaryField.FlagSet> read(byte[] value, int offset) {

		// Narrowing the unsigned read to int turns a value with bit 31 set negative. All 32 bits
		// stay intact.
		int flagVal = (int) LittleEndianUtils.readUnsigned(value, offset, 4);
		BinaryField.FlagSet flagSet = BinaryField.FlagSet.of(flagVal);

		return FieldReadResult.of(flagSet, 4);
	}
}
