package com.tf.show.filter.binary.image;

/**
 * A value read from a field of a PPT binary record by its {@link BinaryFieldReader}: one class per
 * field type, each made through of().
 */
public abstract class BinaryField<T> {

	public final T value;

	BinaryField(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	/** A four-byte boolean. */
	public static final class Bool extends BinaryField<Boolean> {
		private Bool(Boolean value) { super(value); }
		public static Bool of(Boolean value) { return new Bool(value); }
	}

	public static final class Byte extends BinaryField<java.lang.Byte> {
		private Byte(java.lang.Byte value) { super(value); }
		public static Byte of(byte value) { return new Byte(value); }
	}

	/** A signed four-byte integer. */
	public static final class SInt extends BinaryField<Integer> {
		private SInt(Integer value) { super(value); }
		public static SInt of(int value) { return new SInt(value); }
	}

	/** An unsigned four-byte integer. */
	public static final class UInt extends BinaryField<java.lang.Long> {
		private UInt(java.lang.Long value) { super(value); }
		public static UInt of(long value) { return new UInt(value); }
	}

	public static final class Long extends BinaryField<java.lang.Long> {
		private Long(java.lang.Long value) { super(value); }
		public static Long of(long value) { return new Long(value); }
	}

	public static final class Float extends BinaryField<java.lang.Float> {
		private Float(java.lang.Float value) { super(value); }
		public static Float of(float value) { return new Float(value); }
	}

	/** A UTF-16LE string. */
	public static final class String extends BinaryField<java.lang.String> {
		private String(java.lang.String value) { super(value); }
		public static String of(java.lang.String value) { return new String(value); }
	}

	/** A time in milliseconds; -1 for none. */
	public static final class Time extends BinaryField<java.lang.Long> {
		private Time(java.lang.Long value) { super(value); }
		public static Time of(long value) { return new Time(value); }
	}

	/** Two floats, x and y. */
	public static final class Point extends BinaryField<java.lang.Float[]> {
		private Point(java.lang.Float[] value) { super(value); }
		public static Point of(java.lang.Float[] value) { return new Point(value); }
	}

	/** Four integers: the colour model and its three components. */
	public static final class Color extends BinaryField<Integer[]> {
		private Color(Integer[] value) { super(value); }
		public static Color of(Integer[] value) { return new Color(value); }
	}

	/** The rest of the record's bytes. */
	public static final class ByteArray extends BinaryField<byte[]> {
		private ByteArray(byte[] value) { super(value); }
		public static ByteArray of(byte[] value) { return new ByteArray(value); }
	}

	/** Four bytes of flags, bit 0 the lowest. */
	public static final class FlagSet extends BinaryField<Integer> {
		private FlagSet(Integer value) { super(value); }
		public static FlagSet of(int value) { return new FlagSet(value); }

		public boolean isBitSet(int bit) {
			return (value.intValue() & (1 << bit)) != 0;
		}
	}
}
