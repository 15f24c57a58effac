/*
 * Dark mode choices, each stored as an integer code from getValue, with the codes spaced 100
 * apart.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DarkModeType {
    AUTO(100),
    DARK(200),
    LIGHT(300);

    private static final EnumEntries<DarkModeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    DarkModeType(int value) {
        this.value = value;
    }

    /**
     * AUTO gives 100, DARK 200 and LIGHT 300; getValue returns these codes, not ordinal() (0, 1,
     * 2).
     */
    public int getValue() {
        return value;
    }

    public static EnumEntries<DarkModeType> getEntries() {
        return $ENTRIES;
    }
}
