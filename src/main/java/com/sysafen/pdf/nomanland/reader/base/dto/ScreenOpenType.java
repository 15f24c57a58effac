/*
 * Two screen opening reasons, each holding a lowercase key from getValue: OPEN_FILE gives
 * "open_file" and OPEN_PREMIUM gives "open_premium"; getEntries lists both in order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenOpenType {
    OPEN_FILE("open_file"),
    OPEN_PREMIUM("open_premium");

    private static final EnumEntries<ScreenOpenType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    ScreenOpenType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static EnumEntries<ScreenOpenType> getEntries() {
        return $ENTRIES;
    }
}
