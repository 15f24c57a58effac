/*
 * Twenty-one file option constants with no attached values, so only name() or ordinal() identifies
 * them, and inserting or reordering constants shifts every later ordinal(). DARK_MODE,
 * DARK_MODE_ON and DARK_MODE_OFF are three separate constants.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FileOptType {
    FAVORITE,
    UN_FAVORITE,
    RENAME,
    PASSWORD,
    CREATE_SHORTCUT,
    SHARE,
    FILE_INFO,
    DELETE,
    GO_PAGE,
    DARK_MODE,
    DARK_MODE_ON,
    DARK_MODE_OFF,
    COMMENT,
    CREATE_SIGNATURE,
    IMPORT_SIGNATURE,
    HORIZONTAL_VIEW,
    PRINT,
    SAVE_AS_PDF,
    DOWNLOAD,
    RESTORE,
    SETTING;

    private static final EnumEntries<FileOptType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FileOptType> getEntries() {
        return $ENTRIES;
    }
}
