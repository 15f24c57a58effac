package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * Stores numeric format specifications from ranges of numbers.
 */
public final class NumericFormatSpec implements Cloneable {

	/** Is this format spec enabled? */
	public boolean enabled;

	/** Minimum value of the range. */
	public double  minValue;

	/** Maximum value of the range. */
	public double  maxValue;

	/** How large each step should be. */
	public double  stepValue;

	/** Offset for distribution. */
	public double  offset;

	/** How much to scale across range. */
	public double  scale;

	/** The weighted entries. */
	public ArrayList<WeightedEntry> entries;

	/**
	 * Creates a copy of this object without its entries.
	 *
	 * @return a copy of this object.
	 */
	public final NumericFormatSpec copy() {
		// The copy gets a new empty entry list, and the original list is left untouched.
		NumericFormatSpec out = new NumericFormatSpec(enabled, minValue,
				maxValue, stepValue, offset, scale);
		return out;
	}

	/**
	 * Adds an entry to the entry listing.
	 *
	 * @param entry  the entry to add.
	 */
	public final void addEntry(WeightedEntry entry) {
		this.entries.add(entry);
	}

	/**
	 * Constructor for NumericFormatSpec.
	 *
	 * @param enabled
	 * @param minValue
	 * @param maxValue
	 * @param stepValue
	 * @param offset
	 * @param scale
	 */
	public NumericFormatSpec(boolean enabled, double minValue,
			double maxValue, double stepValue, double offset, double scale) {
		super();
		this.enabled = enabled;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.stepValue = stepValue;
		this.offset = offset;
		this.scale = scale;
		this.entries = new ArrayList<WeightedEntry>();
	}

	/**
	 * Convenience method for clone.
	 *
	 * @return a copy of this object.
	 */
	@Override
	public final Object clone() {
		// Because entries are not carried over, a clone does not equal its source.
		return copy();
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null || !(other instanceof NumericFormatSpec)) {
			return false;
		}
		NumericFormatSpec tar = (NumericFormatSpec) other;
		// Doubles are compared with ==, so a NaN field never matches, while 0.0 matches -0.0.
		// entries is compared by identity, so specs with separately built lists are never equal.
		return (enabled == tar.enabled &&
				minValue == tar.minValue &&
				maxValue == tar.maxValue &&
				stepValue == tar.stepValue &&
				offset == tar.offset &&
				scale == tar.scale &&
				entries == tar.entries);
	}
}
