/*
 * Holds a single notification constant whose fixed integer id getId returns, so every use reads
 * the same id from one place.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NotifyConstant {
    NOTIFY_FCM(89207);

    private static final EnumEntries<NotifyConstant> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    NotifyConstant(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static EnumEntries<NotifyConstant> getEntries() {
        return $ENTRIES;
    }
}
