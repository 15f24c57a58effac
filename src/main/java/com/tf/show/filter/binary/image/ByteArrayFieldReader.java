package com.tf.show.filter.binary.image;

/**
 *
 * Reads a byte array that spans from the offset to the end of the data.
 *
 */
final class ByteArrayFieldReader extends BinaryFieldReader<BinaryField.ByteArray> {

	@Override
	public FieldReadResult<BinaryField.ByteArray> read(byte[] value, int offset) {

		// The length of the  byte array is: (value.length - offset)
		byte[] array = new byte[value.length - offset];

		// Takes every remaining byte. An offset equal to value.length gives an empty array and
		// size 0.
		System.arraycopy(value, offset, array, 0, array.length);
		return FieldReadResult.of(BinaryField.ByteArray.of(array), array.length);
	}
}
