package com.tf.show.filter.binary.image;

/**
 *
 * The <code>ColorFieldReader</code> reads a Color from a byte stream starting at <code>offset</code>.
 * A Color is represented in the binary format by four <code>SInt</code> values.
 *
 */
final class ColorFieldReader extends BinaryFieldReader<BinaryField.Color> {

	@Override
	public FieldReadResult<BinaryField.Color> read(byte[] value, int offset) {

		int off = offset;
		// Reads four consecutive SInt values, 16 bytes in all.
		SIntFieldReader reader = (SIntFieldReader) BinaryFieldReader.getReader(BinaryField.SInt.class);


		Integer[] attrValue = new Integer[4];
		FieldReadResult<BinaryField.SInt> success = reader.read(value, off);
		attrValue[0] = success.field.getValue();
		off += success.size;
		success = reader.read(value, off);

		attrValue[1] = success.field.getValue();
		off += success.size;
		success = reader.read(value, off);

		attrValue[2] = success.field.getValue();
		off += success.size;
		success = reader.read(value, off);

		attrValue[3] = success.field.getValue();

		// sizes of all four values
		int bytesReadCount = off - offset + success.size;
		// off points at the fourth value, so adding its size gives 12 + 4 = 16.
		return FieldReadResult.of(BinaryField.Color.of(attrValue), bytesReadCount);
	}
}
