/*
 * Pairs each ad placement constant with a lowercase string key from getValue, and getEntries gives
 * all six constants in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdsScreenDto {
    HOME_SCREEN("home_screen"),
    DOC_SCREEN("doc_screen"),
    DOC_SCREEN_BOTTOM("doc_screen_bottom"),
    DOC_SCREEN_BACK("doc_screen_back"),
    HOME_ITEM_LIST("home_item_list"),
    CHANGE_TAB("change_tab");

    private static final EnumEntries<AdsScreenDto> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    AdsScreenDto(String value) {
        this.value = value;
    }

    /**
     * Returns the key set at construction, for example "doc_screen_back" for DOC_SCREEN_BACK,
     * which differs from the uppercase name() of the constant.
     */
    public String getValue() {
        return value;
    }

    public static EnumEntries<AdsScreenDto> getEntries() {
        return $ENTRIES;
    }
}
