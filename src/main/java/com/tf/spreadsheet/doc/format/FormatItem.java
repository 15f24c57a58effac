/*
 * Base for a format setting keyed by a one-byte kind. clone delegates to the subclass's copy, and
 * compareTo and equals read only kind, so kind 2 sorts before kind 5.
 */
package com.tf.spreadsheet.doc.format;

public abstract class FormatItem implements Cloneable, Comparable {

    public byte kind;

    public FormatItem(byte kind) {
        this.kind = kind;
    }

    public abstract FormatItem copy();

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int compareTo(Object obj) {
        byte otherKind = ((FormatItem) obj).kind;
        return otherKind >= kind ? otherKind <= kind ? 0 : -1 : 1;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FormatItem) && ((FormatItem) obj).kind == kind;
    }
}
