/*
 * Three home view modes that carry no extra data, so only name() and ordinal() identify them;
 * getEntries keeps declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayHomeViewMode {
    MODE_DOCUMENT,
    MODE_RECENT,
    MODE_FAVORITE;

    private static final EnumEntries<DisplayHomeViewMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DisplayHomeViewMode> getEntries() {
        return $ENTRIES;
    }
}
