/*
 * Four file creation kinds, each holding a lowercase string key; getEntries lists them in
 * declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CreateFileType {
    TYPE_PDF_PASSWORD("pdf_password"),
    TYPE_OCR("ocr"),
    TYPE_SCANNER("scanner"),
    TYPE_SAVE_AS("save_as");

    private static final EnumEntries<CreateFileType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    CreateFileType(String type) {
        this.type = type;
    }

    /**
     * The accessor here is getType, not getValue as in the other string-keyed enums; TYPE_SAVE_AS,
     * for example, yields "save_as".
     */
    public String getType() {
        return type;
    }

    public static EnumEntries<CreateFileType> getEntries() {
        return $ENTRIES;
    }
}
