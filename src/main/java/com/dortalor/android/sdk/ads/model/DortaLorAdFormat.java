/*
 * Lists the ad formats, each holding a lowercase string value; getEntries returns them as a Kotlin
 * EnumEntries list built once from values().
 */
package com.dortalor.android.sdk.ads.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DortaLorAdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    OPEN("open");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private String value;

    private DortaLorAdFormat(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    /**
     * Each enum constant is a single shared instance, so changing its value here changes it for
     * every caller that reads getValue.
     */
    public final void setValue(@NotNull String str) {
        this.value = str;
    }

    @NotNull
    public static EnumEntries<DortaLorAdFormat> getEntries() {
        return $ENTRIES;
    }
}
