/*
 * Decodes a point as two consecutive 4-byte floats, first then second, by delegating each read to
 * the registered Float reader and reporting the combined byte count.
 */
package com.tf.show.filter.binary.image;

/**
 * A <code>PointFieldReader</code> reads a mathematical <code>Point</code>.
 *
 *
 */
final class PointFieldReader extends BinaryFieldReader<BinaryField.Point> {

	@Override
	public FieldReadResult<BinaryField.Point> read(byte[] value, int offset) {

		Float[] obj = new Float[2];


		int off = offset;
		// The cast holds because the static reader registry maps the Float field class to a
		// FloatFieldReader instance.
		FloatFieldReader reader = (FloatFieldReader) BinaryFieldReader.getReader(BinaryField.Float.class);
		FieldReadResult<BinaryField.Float> success1 = reader.read(value, off);

		obj[0] = success1.field.getValue();
		off += success1.size;

		FieldReadResult<BinaryField.Float> success2 = reader.read(value, off);

		obj[1] = success2.field.getValue();
		// Each float read reports 4 bytes, so a point reports 8; starting at offset 0 it covers
		// bytes 0 to 7.
		int bytesReadCount = success1.size + success2.size;

		return FieldReadResult.of(BinaryField.Point.of(obj), bytesReadCount);
	}


}
