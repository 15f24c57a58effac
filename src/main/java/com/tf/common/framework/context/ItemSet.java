/*
 * Holds context keys in a HashSet, so adding a key equal to one already present changes nothing.
 */
package com.tf.common.framework.context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ItemSet {
    private Set<ContextKey> items = new HashSet();

    public ItemSet() {
    }

    public boolean hasItems() {
        return !this.items.isEmpty();
    }

    public Iterator<ContextKey> iterator() {
        return this.items.iterator();
    }

    /**
     * Compares by identity with a linear scan, not by equals as the set itself does.
     */
    public boolean contains(ContextKey item) {
        Iterator<ContextKey> it = this.iterator();

        while (it.hasNext()) {
            if (it.next() == item) {
                return true;
            }
        }

        return false;
    }

    public void add(ContextKey item) {
        this.items.add(item);
    }
}
