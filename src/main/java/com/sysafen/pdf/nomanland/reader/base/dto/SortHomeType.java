/*
 * Two sort directions, each carrying a sign value of -1 or 1 from getValue.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortHomeType {
    SORT_MAX_TO_MIN(-1),
    SORT_MIN_TO_MAX(1);

    private static final EnumEntries<SortHomeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    SortHomeType(int value) {
        this.value = value;
    }

    /**
     * SORT_MAX_TO_MIN gives -1 and SORT_MIN_TO_MAX gives 1. Multiplying a comparison result by -1
     * flips it, so comparing 3 with 5 (-1) becomes 1.
     */
    public int getValue() {
        return value;
    }

    public static EnumEntries<SortHomeType> getEntries() {
        return $ENTRIES;
    }
}
