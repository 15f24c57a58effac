/*
 * Pairs a charset name with its display name; compareTo and toString both use the display name, so
 * lists sort and show items by it.
 */
package com.fenvidor.android.common.widget;

final class EncodingItem implements Comparable<Object> {
	public String displayName;
	public String charsetName;

	EncodingItem() {
	}

	@Override
	public int compareTo(final Object another) {
		return this.displayName.compareTo(((EncodingItem) another).displayName);
	}

	@Override
	public String toString() {
		return this.displayName;
	}
}
