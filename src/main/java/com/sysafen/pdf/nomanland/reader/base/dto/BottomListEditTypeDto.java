/*
 * Lists six edit actions, each tied to a lowercase string key that getValue returns, for example
 * "highlight" for HIGHLIGHT; getEntries lists them in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BottomListEditTypeDto {
    COLOR("color"),
    LINE("line"),
    COMMENT("comment"),
    BRUSH("brush"),
    HIGHLIGHT("highlight"),
    DELETE("delete");

    private static final EnumEntries<BottomListEditTypeDto> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    BottomListEditTypeDto(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static EnumEntries<BottomListEditTypeDto> getEntries() {
        return $ENTRIES;
    }
}
