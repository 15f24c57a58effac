/*
 * Wraps a HashMap from string keys to arbitrary objects and exposes only lookup, presence test and
 * put, so callers can pass loosely typed action arguments in one object.
 */
package com.fenvidor.android.common.app;

import java.util.HashMap;

public final class ActionBundle {
    
    private HashMap<String, Object> values;
    
    /**
     * Constructor.
     */
    public ActionBundle() {
		super();
		this.values = new HashMap<String, Object>();
    }

	public ActionBundle(int capacity) {
        super();
        this.values = new HashMap<String, Object>(capacity);
    }

    public final boolean containsKey(String key) {
        return values.containsKey(key);
    }
	
    public final Object getValue(String key) {
        return values.get(key);
    }
	
    /**
     * Returns the value the key held before, or null when it held none or held null.
     */
    public final Object putValue(String key, Object value) {
        return values.put(key, value);
    }
}
