/*
 * Fourteen result codes, ranging from SUCCESS and SUCCESS_SORT to error codes such as EXCEPTION_IO
 * and EXCEPTION_OOM. No value is attached, and EXISTED and EXIST_FILE are distinct constants, as
 * are ERROR and OTHER.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResultedType {
    LIMIT_SHARE_FILE,
    NO_HAVE_FILE,
    ERROR,
    EXISTED,
    OTHER,
    SAF_SD_CARD,
    SUCCESS,
    SUCCESS_SORT,
    INVALID_NAME,
    EXIST_FILE,
    UPDATE_ALL_PAYLOAD,
    EXCEPTION_STREAM_NOT_FOUND,
    EXCEPTION_IO,
    EXCEPTION_OOM;

    private static final EnumEntries<ResultedType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ResultedType> getEntries() {
        return $ENTRIES;
    }
}
