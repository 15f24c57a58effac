/*
 * Lists five text-recognition languages and exposes them as Kotlin EnumEntries, a read-only list
 * in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum OCRLanguageType {
    LATIN,
    CHINESE,
    DEVANAGARI,
    JAPANESE,
    KOREAN;

    @NotNull
    private static final EnumEntries<OCRLanguageType> ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<OCRLanguageType> getEntries() {
        return ENTRIES;
    }
}
