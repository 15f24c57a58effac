/*
 * List of weighted entries tagged with a kind byte; copy and clone both produce a deep copy.
 */
package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;
import java.util.List;

/**
 * This class defines a list of weighted entries
 * 
 */
public final class FormatItemList extends FormatItem {

	/**
	 * Constructor
	 * 
	 * @param	t	type
	 * @param	a	contents
	 */
	public FormatItemList(byte t, List<WeightedEntry> a) {
		super(t);
		items = a;
	}

	@Override
	public final FormatItem copy() {
		return copy6();
	}
	
	private FormatItemList copy6() {
		ArrayList<WeightedEntry> otherlist = null;
		// A null list stays null in the copy; otherwise each entry is copied with its own copy
		// method into a new list of the same size.
		if (items != null) {
			otherlist = new ArrayList<WeightedEntry>(items.size());
			for (int i = 0; i < items.size(); i++) {
				WeightedEntry o = items.get(i);
				otherlist.add(o.copy());
			}
		}
		return new FormatItemList(kind, otherlist);
	}

	@Override
	public final Object clone() {
		return copy6();
	}

	private List<WeightedEntry> items;
}
