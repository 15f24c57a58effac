package com.fenvidor.android.pdf.pdf;

/**
 * Common base for decoder nodes. Every node holds a reference to its
 * owning decoder and an index, and reports its kind.
 */

abstract class ObjectBase {
    int index;
    final DecodeFilter owner;

    public ObjectBase(DecodeFilter outer, int index) {
        this.owner = outer;
        this.index = index;
    }

    public abstract int getKind();
}
