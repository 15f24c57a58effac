/*
 * Names the ad content kinds, each holding its uppercase name as a string; the ad activity
 * compares an ad's type string with VIDEO's value to choose video or display handling.
 */
package com.dortalor.android.sdk.ads.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DortaLorAdType {
    DISPLAY("DISPLAY"),
    VIDEO("VIDEO"),
    UNKNOWN("UNKNOWN");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private String value;

    private DortaLorAdType(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    /**
     * A change here affects the one shared constant, including that VIDEO comparison.
     */
    public final void setValue(@NotNull String str) {
        this.value = str;
    }

    @NotNull
    public static EnumEntries<DortaLorAdType> getEntries() {
        return $ENTRIES;
    }
}
