package com.tf.spreadsheet.doc;

import java.util.Arrays;

import com.tf.spreadsheet.doc.util.CloneableBase;

/**
 * Temporary wrapper object for persistent data.
 */
public final class PersistedData extends CloneableBase {

	// Class fields

	/** the type of this data */
	public short type;

	public Object value;

	public int count;

	/**
	 * optional label
	 */
	public String label;

	/**
	 * the index of this data, {@code -1} if not set
	 */
	public int index = -1;

	/**
	 * the level of this item, {@code -1} if not set
	 */
	public short level = -1;

	/** the name of the data */
	public String name;

	/** the binary data */
	public byte[] data;

	private short kind;

	// end Class fields

	// accessors

	/**
	 * Creates a object.
	 * 
	 * @param name the name of this information
	 * @param data the encoded form of this information
	 * @param code the constant to identify the type of this data
	 */
	public PersistedData(String name, byte[] data, short code) {
		super();
		this.name = name;
		this.data = data;
		this.kind = code;
	}

	// Overrides

	@Override
	public final Object clone() {
		// The clone shares the data array. label, level and value are carried over.
		PersistedData cloned = new PersistedData(name, data, kind);
		cloned.type = type;
		cloned.label = label;
		cloned.level = level;
		cloned.value = value;
		cloned.count = count;
		cloned.index = index;
		return cloned;
	}
	

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof PersistedData)) {
			return false;
		}
		PersistedData that = (PersistedData)o;
		// Any non-PersistedData argument is unequal. The byte arrays are compared
		// by content.
		return that.name.equals(this.name) && Arrays.equals(that.data, this.data) && that.kind == this.kind;
	}

	// end Overrides

}
