/*
 * Returns one shared String for each distinct run of characters, so repeated element names,
 * attribute names and attribute values reuse a single object. Each mode has its own table of
 * buckets keyed by a cheap hash. A lookup scans its bucket comparing characters, and on a miss
 * copies the run into a new entry.
 */
package com.tf.show.filter.xml.im.saxparser;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The Class InternPool.
 */
public final class InternPool {
	/* modes are currently supported */
	static final int MODE_ELEMENT = 0;
	
	static final int MODE_ATTRIBUTE = 1;
	
	static final int MODE_TEXT = 2;

	private SparseArray<ArrayList<PoolEntry>> bucketsMode0 = new SparseArray<ArrayList<PoolEntry>>();
	private SparseArray<ArrayList<PoolEntry>> bucketsMode1 = new SparseArray<ArrayList<PoolEntry>>();
	private SparseArray<ArrayList<PoolEntry>> bucketsMode2 = new SparseArray<ArrayList<PoolEntry>>();

	public final String intern(char[] chars, int offset, int length, int mode) {
		// Returning early also keeps the hash below from reading chars[offset] on an empty run.
		if (length == 0) {
			return "";
		}

		SparseArray<ArrayList<PoolEntry>> buckets = null;

		switch (mode) {
		case MODE_ELEMENT:
			buckets = bucketsMode0;
			break;
		case MODE_ATTRIBUTE:
			buckets = bucketsMode1;
			break;
		case MODE_TEXT:
			buckets = bucketsMode2;
			break;
		default:
			// should not happen!
		}
		// The hash uses only the length and the first character, so "rPr" (3*66+114 = 312) and
		// "run" land in the same bucket and are told apart by regionEquals.
		int hashCode = ((length * 66) + chars[offset]);

		ArrayList<PoolEntry> bucket = buckets.get(hashCode);

		if (bucket == null) { // not yet any text in that hash
			bucket = new ArrayList<PoolEntry>();
			buckets.put(hashCode, bucket);
		}

		for (int x = 0; x < bucket.size(); x++) { // try to find a matching
			// entry
			PoolEntry pe = bucket.get(x);

			if (regionEquals(chars, pe.chars, offset, length)) {
				return pe.text; // return equal string
			}
		}

		// The run is copied because callers pass a buffer they keep overwriting; the entry's own
		// chars serve later comparisons.
		PoolEntry newPe = new PoolEntry(this, (byte) 0);
		newPe.chars = new char[length];
		
		System.arraycopy(chars, offset, newPe.chars, 0, length);
		newPe.text = String.valueOf(newPe.chars);

		bucket.add(newPe);

		return newPe.text;
	}

	private static boolean regionEquals(char[] c1, char[] c2, int start,
			int length) {
		for (int x = 0; x < length; x++) {
			if (c1[start++] != c2[x]) {
				return false;
			}
		}
		return true;
	}
	
}
