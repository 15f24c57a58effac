/*
 * Helpers that test page break entries: whether a sheet's row or column break list has one at an
 * index, and whether an entry starts at 0 and ends at a sheet maximum.
 */
package com.tf.cvcalc.doc;

import java.util.List;

/**
 * Utility methods for EntryList.
 */
public final class EntryUtil {

    /**
     * A true row reads printSettings.rowEntries and a false one columnEntries; only the index is
     * compared, not the entry's start or end.
     */
    public static boolean hasEntry(CVSheet sheet, int i, boolean row) {
    	PageSettings settings = sheet.printSettings;
        EntryList list = row ? settings.rowEntries : settings.columnEntries;
        List<BreakEntry> vec = list.entries;
        for (int k = 0; k < vec.size(); ++k) {
            BreakEntry e = vec.get(k);
            if (e.index == i) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAtLastRow(com.tf.spreadsheet.doc.SheetBounds r, BreakEntry e) {
        return e.start == 0 && e.end == r.getMaxColumnCount();
    }

    public static boolean isAtLastColumn(com.tf.spreadsheet.doc.SheetBounds r, BreakEntry e) {
        return e.start == 0 && e.end == r.getMaxRowCount();
    }
}
