package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An IdentityMap with integer keys that can be left to be generated.
 * 
 */
@SuppressWarnings("unchecked")
public class IntegerIdentityMap<V> extends IdentityMap {

	private static final long serialVersionUID = 1L;

	/**
	 * This will help to keep the keys to be created sequentially.
	 */
	private int lastID = 1;

	public IntegerIdentityMap() {
		super();
	}
	
	/**
	 * Returns the first unused key in [lowerLimit, limit], or null if every key in that range is
	 * taken.
	 */
	private Integer findFreeKey(int lowerLimit, int limit) {
		for (int i = lowerLimit; i <= limit; ++i) {
			if (!containsKey(i)) {
				return i;
			}
		}
		return null;
	}
	
	public IntegerIdentityMap(boolean keys, boolean values) {
		// first param is ignored: keys are never allowed to be overridden.
		super(false, values);
	}
	
	/**
	 * put() method but it will update the lastID parameter.
	 */
	public final V putWithId(Integer key, V value) {
		// This calls IdentityMap.put rather than this.put, because this.put routes back here.
		V old = (V) super.put(key, value);
		// Explicit keys only raise lastID. For example, putting key 40 while lastID is 5 makes the
		// next generated-key search start at 40.
		lastID = Math.max(lastID, key.intValue());
		return old;
	}
	
	/**
	 * Return a list with the sorted keys.
	 * 
	 * @return the sorted keys
	 */
	public final List<Integer> getSortedKeys() {
		final List<Integer> keys = new ArrayList<Integer>(keySet());
		Collections.sort(keys);
		return keys;
	}

	/**
	 * Add a value without explicitly specifying a key.
	 * 
	 * @param value the value to add
	 * @return the generated key, or the existing key of the value if duplicates are not allowed
	 */
	public final Integer addValue(V value) {
		Integer id;
		
		if (!allowDuplicates) {
			// When duplicates are forbidden, adding a value that is already present returns its
			// existing key and stores nothing.
			id = (Integer) getKeyForValue(value);
			if (id != null) {
				return id;
			}
		}
		
		final int freeId = lastID;
		// The search starts at lastID. If nothing is free up to Integer.MAX_VALUE, it wraps round
		// to the keys from Integer.MIN_VALUE.
		id = this.findFreeKey(freeId, Integer.MAX_VALUE);
		if (id == null) {
			id = this.findFreeKey(Integer.MIN_VALUE, freeId);
		}
		if (id == null) {
			throw new IllegalStateException("The map is full.");
		}
		putWithId(id, value);
		// This moves lastID to the new key even when a wrapped key lies below it, which putWithId
		// alone would not do.
		lastID = id;
		return id;
	}
	
	@Override
	public Object put(Object key, Object value) {
		// Every put, including plain Map.put calls, goes through putWithId so that lastID keeps up
		// with explicit keys. A key that is not an Integer fails with ClassCastException.
		return putWithId((Integer) key, (V) value);
	}
}
