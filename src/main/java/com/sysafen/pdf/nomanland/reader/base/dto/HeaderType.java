/*
 * Three header kinds, text, icon and icon path, identified only by name() and ordinal() in
 * declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum HeaderType {
    TYPE_TXT,
    TYPE_ICON,
    TYPE_ICON_PATH;

    private static final EnumEntries<HeaderType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HeaderType> getEntries() {
        return $ENTRIES;
    }
}
