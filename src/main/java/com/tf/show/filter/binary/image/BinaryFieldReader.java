package com.tf.show.filter.binary.image;

import java.util.HashMap;
import java.util.Map;

/**
 * A <code>BinaryFieldReader</code> is used to read a specific field from a
 * <code>byte</code> array. Implementors of this abstract class can read a field
 * according the BinaryField that is the parameter of the class that extends this class.
 *
 */
abstract class BinaryFieldReader<T extends BinaryField> {

	/**
	 * One reader instance per field type is reused for every read of that type.
	 */
	private static final Map<Class<? extends BinaryField>, BinaryFieldReader> readers = new HashMap<Class<? extends BinaryField>, BinaryFieldReader>();

	static {

		// The map is filled once at class load. ColorFieldReader and PointFieldReader look up the
		// SInt and Float entries here and cast them, so those entries must keep those reader
		// classes.
		readers.put(BinaryField.Bool.class, new BoolFieldReader());
		readers.put(BinaryField.Byte.class, new ByteFieldReader());
		readers.put(BinaryField.SInt.class, new SIntFieldReader());
		readers.put(BinaryField.UInt.class, new UIntFieldParser());
		readers.put(BinaryField.Long.class, new LongFieldReader());
		readers.put(BinaryField.Float.class, new FloatFieldReader());
		readers.put(BinaryField.String.class, new StringFieldReader());
		readers.put(BinaryField.Time.class, new TimeFieldReader());
		readers.put(BinaryField.Point.class, new PointFieldReader());
		readers.put(BinaryField.Color.class, new ColorFieldReader());
		readers.put(BinaryField.ByteArray.class, new ByteArrayFieldReader());
		readers.put(BinaryField.FlagSet.class, new FlagSetFieldReader());

	}

	/**
	 * Gets a <code>BinaryFieldReader</code> based on the specified class
	 *
	 * @param clazz the type
	 * @return the BinaryFieldReader or null if a reader is not found for the specified type
	 */
	public static BinaryFieldReader getReader(Class<? extends BinaryField> clazz) {
		return readers.get(clazz);
	}


	/**
	 * Reads a specific field with a specific <code>BinaryFieldReader</code>
	 * found by the type.
	 *
	 * @param clazz the type
	 * @param value the value
	 * @param offset the offset
	 * @return the field read result
	 */
    public static FieldReadResult readField(Class<? extends BinaryField> clazz, byte[] value, int offset) {
    	// There is no null check here. A type without an entry fails at this call rather than
    	// returning null.
    	return getReader(clazz).read(value, offset);
    }

    /**
     * Reads a specific binaryFieldClass from the <code>value</code> byte array.
     *
     * @param value the value in a <code>byte</code> array
     * @param offset the offset where the field starts within the byte array
     * @return the FieldReadResult. This value is never <code>null</code>
     */
	public abstract FieldReadResult<? extends T> read(byte[] value, int offset);
}
