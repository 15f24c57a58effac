/*
 * Seven home screen constants, SCREEN_ALL plus one per document kind, carrying nothing beyond
 * name() and ordinal(); getEntries returns them in order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DisplayHomeViewScreen {
    SCREEN_ALL,
    SCREEN_PDF,
    SCREEN_WORD,
    SCREEN_HWP,
    SCREEN_EXCEL,
    SCREEN_PPT,
    SCREEN_TXT;

    private static final EnumEntries<DisplayHomeViewScreen> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DisplayHomeViewScreen> getEntries() {
        return $ENTRIES;
    }
}
