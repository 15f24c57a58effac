/*
 * Eight ACTION_ constants with no attached data; getEntries returns them in the same order as
 * values() and ordinal().
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HandleMoreType {
    ACTION_SHARE,
    ACTION_FAVORITE,
    ACTION_OPEN_WITH,
    ACTION_OPEN_AS,
    ACTION_ABOUT,
    ACTION_HIDE,
    ACTION_OPEN_FILE_LOCATION,
    ACTION_COMPRESS;

    private static final EnumEntries<HandleMoreType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HandleMoreType> getEntries() {
        return $ENTRIES;
    }
}
