package com.tf.common.util;

import java.util.HashMap;

/**
 * A HashMap that refuses null keys and values.
 */
public class NonNullableHashMap<K, V> extends HashMap<K, V> {
    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("null key or value: " + key);
        }
        return super.put(key, value);
    }
}
