package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

public final class EntryList implements PageBreaks, Cloneable {

    List<BreakEntry> entries = new ArrayList<BreakEntry>();

    /**
     * Add a new break entry to the list, if it is not already present.
     * Remove a previous entry that the new one supersedes.
     */
    @Override
    public final void addEntry(com.tf.spreadsheet.doc.SheetBounds r, BreakEntry e, boolean row) {
        if (row) {
            // A full-span entry replaces the partial entries at its index. If one is already
            // present, the call returns.
            if (EntryUtil.isAtLastRow(r, e)) {
                // remove the other entries at the same index
                for (int i = 0; i < entries.size(); i++) {
                    BreakEntry t = entries.get(i);
                    if (e.index == t.index) {
                        if (EntryUtil.isAtLastRow(r, t)) {
                            // Partial entries met earlier in this loop have already been removed,
                            // even though the new entry is not added.
                            return; // entry exists
                        }
                        entries.remove(i);
                        // Step back so the element that shifted into slot i is still checked.
                        i--;
                    }
                }
            } else {
                // check if an entry exists
                for (int i = 0; i < entries.size(); i++) {
                    BreakEntry t = entries.get(i);
                    if (e.index == t.index) {
                        // an entry exists, return
                        if (EntryUtil.isAtLastRow(r, t)) {
                            return;
                        }
                    }
                }
            }
        } else { // columns
            // The same rules as for rows, using the column test.
            if (EntryUtil.isAtLastColumn(r, e)) {
                // remove the other entries at the same index
                for (int i = 0; i < entries.size(); i++) {
                    BreakEntry t = entries.get(i);
                    if (e.index == t.index) {
                        if (EntryUtil.isAtLastColumn(r, t)) {
                            return;
                        }
                        entries.remove(i);
                        // Step back so the shifted element is not skipped.
                        i--;
                    }
                }
            } else {
                // check if an entry exists
                for (int i = 0; i < entries.size(); i++) {
                    BreakEntry t = entries.get(i);
                    if (e.index == t.index) {
                        // an entry exists, return
                        if (EntryUtil.isAtLastColumn(r, t)) {
                            return;
                        }
                    }
                }
            }
        }
        // Finally add the new entry
        entries.add(e);
    }

    @Override
    public final Object clone() {
        EntryList newModel = new EntryList();

        // Each entry is cloned, so changes to the copy's entries do not reach this list.
        for (BreakEntry e : entries) {
            BreakEntry n = (BreakEntry) e.clone();
            newModel.entries.add(n);
        }

        return newModel;
    }
}
