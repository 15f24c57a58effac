/*
 * Five OCR script choices with no attached data, identified by name() and ordinal(); getEntries
 * returns them in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OCRLangType {
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    private static final EnumEntries<OCRLangType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OCRLangType> getEntries() {
        return $ENTRIES;
    }
}
