package com.tf.cvcalc.filter.xlsx.reader;

import java.util.Arrays;

/**
 * The attributes of the element being read, by name. Reused from element to element: clear()
 * empties it without freeing its arrays.
 */
public final class CVWorksheetImporter$SimpleArrayMap {

    private String[] keys = new String[8];

    private String[] values = new String[8];

    private int size;

    /** The value of the attribute, or null. */
    public String get(String key) {
        for (int i = 0; i < size; i++) {
            if (keys[i].equals(key)) {
                return values[i];
            }
        }
        return null;
    }

    public void put(String key, String value) {
        for (int i = 0; i < size; i++) {
            if (keys[i].equals(key)) {
                values[i] = value;
                return;
            }
        }
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        keys[size] = key;
        values[size] = value;
        size++;
    }

    public void clear() {
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }
}
