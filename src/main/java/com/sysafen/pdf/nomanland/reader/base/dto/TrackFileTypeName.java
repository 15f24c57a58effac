/*
 * Six file kind labels, each with a lowercase key from getValue, for example "excel" for
 * TYPE_EXCEL. Unlike FileType, there is no HWP, ALL or ADS constant here.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackFileTypeName {
    TYPE_PDF("pdf"),
    TYPE_WORD("word"),
    TYPE_EXCEL("excel"),
    TYPE_PPT("ppt"),
    TYPE_TXT("txt"),
    TYPE_OTHER("other");

    private static final EnumEntries<TrackFileTypeName> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    TrackFileTypeName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static EnumEntries<TrackFileTypeName> getEntries() {
        return $ENTRIES;
    }
}
