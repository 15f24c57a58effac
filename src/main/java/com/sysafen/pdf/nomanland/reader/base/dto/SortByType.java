/*
 * Five sort criteria with no attached data, SORT_BY_OTHER among them, identified only by name()
 * and ordinal() in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortByType {
    SORT_BY_NAME,
    SORT_BY_DATE,
    SORT_BY_SIZE,
    SORT_BY_TYPE,
    SORT_BY_OTHER;

    private static final EnumEntries<SortByType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SortByType> getEntries() {
        return $ENTRIES;
    }
}
