/*
 * Depth-first, pre-order walk of a field tree that copies the matching fields into a list at
 * construction and then iterates that list, so later tree changes are not seen. It is single-use:
 * iterator returns this object, so a second loop over it yields nothing.
 */
package com.fenvidor.android.pdf.cpdf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FieldTreeIterator implements Iterable<FormField>, Iterator {
    private List<FormField> fields = new ArrayList();
    private FieldFilter filter;
    private Iterator<FormField> pending;

    public FieldTreeIterator(FormField root, FieldFilter filter) {
        this.filter = filter;
        this.collect(root, this.fields);
        this.pending = this.fields.iterator();
    }

    /**
     * A rejected node is left out but its kids are still visited; only kids holding a child field
     * are followed, never widget entries.
     */
    private void collect(FormField node, List<FormField> currentFields) {
        boolean include = this.filter == null;
        if (this.filter != null) {
            include = this.filter.accept(node);
        }

        if (include) {
            currentFields.add(node);
        }

        Iterator kidEntries = node.getKidEntries().iterator();

        while(kidEntries.hasNext()) {
            FieldKid kidEntry = (FieldKid)kidEntries.next();
            if (kidEntry.hasChild()) {
                this.collect(kidEntry.child, currentFields);
            }
        }

    }

    @Override
    public final boolean hasNext() {
        return this.pending.hasNext();
    }

    @Override
    public final Iterator<FormField> iterator() {
        return this;
    }

    @Override
    public final Object next() {
        return (FormField)this.pending.next();
    }

    @Override
    public final void remove() {
    }
}
