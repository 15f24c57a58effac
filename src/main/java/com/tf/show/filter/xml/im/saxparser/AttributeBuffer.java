package com.tf.show.filter.xml.im.saxparser;

import java.util.Arrays;

/**
 * The Class AttributeBuffer.
 */
public final class AttributeBuffer {
	/**
	 * The names.
	 */
	protected String[] names;
	
	/**
	 * The values.
	 */
	protected String[] values;
	
	/**
	 * Current number of attributes buffered in this buffer.
	 */
	protected int count;
	
	/**
	 * Creates a new instance of AttributeBuffer.
	 */
	public AttributeBuffer() {
		names = new String[20];
		values = new String[20];
		count = 0;
	}
	
	/**
	 * Clears.
	 */
	public final void clear() {
		count = 0;
	}
	
	/**
	 * Adds a name value pair to the buffer.
	 *
	 * @param name
	 *            The attribute name
	 * @param value
	 *            The attribute value
	 */
	public final void add(String name, String value) {
		if (count >= names.length) {
			int newLength = Math.max(names.length * 2, count + 1);
			names = Arrays.copyOf(names, newLength);
			values = Arrays.copyOf(values, newLength);
		}
		names[count] = name;
		values[count] = value;
		count++;
	}
}
