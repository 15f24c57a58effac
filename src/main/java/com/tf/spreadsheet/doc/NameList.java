package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of external names (the names of a supbook, the add-in functions, the DDE/OLE links),
 * looked up by index or by name ignoring case.
 */
public final class NameList {
    private final List<PersistedData> items = new ArrayList<PersistedData>();

    /** Adds the name and returns its index. */
    public int add(PersistedData data) {
        items.add(data);
        return items.size() - 1;
    }

    public PersistedData get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    /** The index of the name, or -1. */
    public int indexOfName(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).name != null && items.get(i).name.equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The index of an equal entry, or -1. */
    public int indexOf(PersistedData data) {
        return items.indexOf(data);
    }
}
