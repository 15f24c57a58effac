/*
 * A HashMap whose put rejects null keys and values. Depending on two constructor flags, put also
 * refuses to replace an existing key or to store a value already held elsewhere. getKeyForValue
 * does the reverse lookup by scanning every key.
 */
package com.tf.drawing.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A map that can forbid overriding keys and duplicated map values. 
 * 
 */
public class IdentityMap<K, V> extends HashMap<K, V> {
    
    private static final long serialVersionUID = 1L;
    
    private final boolean allowOverrides;
    /**
     * Package-private so IntegerIdentityMap can read it.
     */
    final boolean allowDuplicates;

    public IdentityMap() {
        this(true, true);
    }
    
    /**
     * key controls overriding and value controls duplicates. The no-argument form allows both.
     */
    public IdentityMap(boolean key, boolean value) {
        this.allowOverrides = key;
        this.allowDuplicates = value;
    }
    
    public final K getKeyForValue(V value) {
        if (value == null)
            throw new NullPointerException();
        
        for (Iterator<K> keyIter = keySet().iterator(); keyIter.hasNext();) {
            K key = keyIter.next();
            // The first match in HashMap iteration order wins, and that order is unspecified when
            // several keys share the value.
            if (value.equals(get(key))) {
                return key;
            }
        }
        return null;
    }
    
    @Override
    public V put(K key, V value) {
        if ((key == null) || (value == null))
            throw new NullPointerException();
        
        // Re-putting an identical pair fails here when overrides are off. With only duplicates
        // forbidden, it fails below instead, because the value is already present.
        if (!allowOverrides && containsKey(key))
            throw new IllegalArgumentException("The key '" + key
                    + "' is already associated with the value '"
                    + get(key) + "'.");
        
        if (!allowDuplicates && containsValue(value))
            throw new IllegalArgumentException("The value '" + value
                    + "' is already associated with the key '"
                    + getKeyForValue(value) + "'.");
        
        return super.put(key, value);
    }
}
