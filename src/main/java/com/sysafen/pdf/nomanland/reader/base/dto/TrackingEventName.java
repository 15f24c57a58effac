/*
 * Ten event constants, each holding a lowercase event key from getValue; getEntries returns them
 * in declaration order.
 */
package com.sysafen.pdf.nomanland.reader.base.dto;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrackingEventName {
    /**
     * START_APP and SCREEN_ACTIVE share the key "screen_active", so getValue cannot tell them
     * apart and a lookup by value matches both. Only the enum constant itself separates them.
     */
    START_APP("screen_active"),
    SCREEN_ACTIVE("screen_active"),
    READ_FILE("read_file"),
    NOTIFY("notify"),
    RATING("rating"),
    DAY_PAYMENT("day_payment"),
    PREMIUM("premium"),
    PERMISSION_NOTIFY("permission_notify"),
    PERMISSION_STORAGE("permission_storage"),
    SET_APP_DEFAULT("set_app_default");

    private static final EnumEntries<TrackingEventName> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String value;

    TrackingEventName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static EnumEntries<TrackingEventName> getEntries() {
        return $ENTRIES;
    }
}
