/*
 * Maps three cloud storage services to hyphenated string keys that getValue returns; getEntries
 * lists them in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CloudType {
    GOOGLE_DRIVE("google-drive"),
    ONE_DRIVE("one-drive"),
    DROP_BOX("drop-box");

    private static final EnumEntries<CloudType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    CloudType(String value) {
        this.value = value;
    }

    /**
     * Returns the hyphenated key, for example "one-drive" for ONE_DRIVE, not the underscored enum
     * name.
     */
    public String getValue() {
        return value;
    }

    public static EnumEntries<CloudType> getEntries() {
        return $ENTRIES;
    }
}
