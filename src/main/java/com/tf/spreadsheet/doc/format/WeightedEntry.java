package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.Operand;

/**
 * An operand together with a weight.
 */
public final class WeightedEntry implements Cloneable {

	/** The operand. */
	public Operand key;

	/** The weight of this entry. */
	public double weight;

	/**
	 * Constructor.
	 * 
	 * @param key
	 * @param weight
	 */
	public WeightedEntry(Operand key, double weight) {
		super();
		this.key = key;
		this.weight = weight;
	}

	/**
	 * Copy function.
	 * 
	 * @return the new copied item.
	 */
	public final WeightedEntry copy() {
		// The copy shares the same Operand key object; only the references and the weight are
		// duplicated.
		return new WeightedEntry(key, weight);
	}

	/** Convenience method for clone. */
	@Override
	public final Object clone() {
		return copy();
	}
}
