package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A pool of attribute sets for the short-lived sets that text editing and import build, and a
 * table of shared sets, so equal attribute sets can be held once.
 */
public final class AttributeSetCache {

	private static final int MAX_POOLED = 64;

	private static final ArrayList<SimpleAttributeSet> pool = new ArrayList<SimpleAttributeSet>();
	private static final HashMap<SimpleAttributeSet, SimpleAttributeSet> shared =
			new HashMap<SimpleAttributeSet, SimpleAttributeSet>();

	private AttributeSetCache() {
	}

	/** Returns an empty set, from the pool when one is there. */
	public static SimpleAttributeSet obtain() {
		synchronized (pool) {
			int size = pool.size();
			if (size > 0) {
				return pool.remove(size - 1);
			}
		}
		return new SimpleAttributeSet();
	}

	/** Returns a set holding the local attributes of source. */
	public static SimpleAttributeSet obtain(AttributeMap source) {
		SimpleAttributeSet set = obtain();
		set.addAttributes(source);
		return set;
	}

	/** Empties set and gives it back to the pool; the caller must not use it afterwards. */
	public static void release(AttributeMap set) {
		if (!(set instanceof SimpleAttributeSet) || set instanceof TextStyle) {
			return;
		}
		SimpleAttributeSet s = (SimpleAttributeSet) set;
		synchronized (shared) {
			if (shared.get(s) == s) {
				return;
			}
		}
		s.removeAttributes();
		synchronized (pool) {
			if (pool.size() < MAX_POOLED && !containsSame(s)) {
				pool.add(s);
			}
		}
	}

	private static boolean containsSame(SimpleAttributeSet s) {
		for (SimpleAttributeSet p : pool) {
			if (p == s) {
				return true;
			}
		}
		return false;
	}

	/** Returns the shared set equal to attributes, made from a copy of it the first time. */
	public static AttributeMap getShared(AttributeMap attributes) {
		SimpleAttributeSet key = new SimpleAttributeSet(attributes);
		synchronized (shared) {
			SimpleAttributeSet set = shared.get(key);
			if (set == null) {
				set = key;
				shared.put(key, set);
			}
			return set;
		}
	}
}
