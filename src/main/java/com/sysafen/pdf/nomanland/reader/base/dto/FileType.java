/*
 * Fourteen file kinds with no attached data; TYPE_ALL and TYPE_ADS sit alongside the document
 * kinds and TYPE_OTHER. Reordering or inserting constants changes their ordinal() values.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileType {
            TYPE_WORD,
            TYPE_CERTIFICATE,
            TYPE_CODE,
            TYPE_CONTACT,
            TYPE_EVENTS,
            TYPE_FONT,
            TYPE_PDF,
            TYPE_PPT,
            TYPE_HWP,
            TYPE_EXCEL,
            TYPE_TEXT,
            TYPE_OTHER,
            TYPE_ALL,
            TYPE_ADS;

    private static final EnumEntries<FileType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FileType> getEntries() {
        return $ENTRIES;
    }
}
