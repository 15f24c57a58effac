/*
 * Walks from a starting field up through its parent links to the root, the starting field
 * included; it is its own Iterable, so each instance can be looped over once.
 */
package com.fenvidor.android.pdf.cpdf;

import java.util.Iterator;

public final class ParentChainIterator implements Iterable<FormField>, Iterator {
    private FormField next;
    final FormField owner;

    public ParentChainIterator(FormField owner, FormField next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public final boolean hasNext() {
        return this.next != null;
    }

    @Override
    public final Iterator<FormField> iterator() {
        return this;
    }

    /**
     * Callers must check hasNext first: past the root, next is null and reading its parent throws
     * NullPointerException.
     */
    @Override
    public final Object next() {
        FormField formField = this.next;
        this.next = formField.parent;
        return formField;
    }

    @Override
    public final void remove() {
    }
}
