/*
 * Holds a mutable key, value and index triple; clear resets key and value but leaves index as it
 * was.
 */
package com.fenvidor.android.pdf.blocker;

public final class Blocker {
    public int key;
    public Object value;
    public int index;

    public Blocker() {
        this.clear();
    }

    public final void clear() {
        this.key = 0;
        this.value = null;
    }

    public final void set(int key, Object value, int index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }
}
