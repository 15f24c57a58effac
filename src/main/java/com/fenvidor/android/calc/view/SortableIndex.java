/*
 * Pairs an int key with a value and compares and equates instances by key alone.
 */
package com.fenvidor.android.calc.view;

final class SortableIndex implements Comparable {

    int key;

    int value;

    public SortableIndex(int key, int value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        int idx = ((SortableIndex) obj).key;
        
        if (idx == this.key) {
            return 0;
        }
        
        // The order is descending by key: this key 3 against 7 returns 1, so the larger key sorts
        // first.
        return idx > this.key ? 1 : -1;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof SortableIndex) && ((SortableIndex) o).key == this.key;
    }

}
