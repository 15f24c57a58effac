/*
 * Two home layout choices, list and grid, each carrying an integer code from getType.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailHomeLayoutType {
    LIST_LAYOUT(1),
    GRID_LAYOUT(2);

    private static final EnumEntries<DetailHomeLayoutType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int type;

    DetailHomeLayoutType(int type) {
        this.type = type;
    }

    /**
     * LIST_LAYOUT returns 1 and GRID_LAYOUT returns 2, one more than each ordinal().
     */
    public int getType() {
        return type;
    }

    public static EnumEntries<DetailHomeLayoutType> getEntries() {
        return $ENTRIES;
    }
}
