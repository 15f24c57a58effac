/*
 * Two fixed lowercase lists of ad source names: sourceNames holds both bigo spellings plus
 * "unattributed", while bigoSourceNames holds only the two bigo spellings.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AdSourceNames {
    public static final List bigoSourceNames;
    public static final List sourceNames;

    static {
        sourceNames = CollectionsKt.listOf(new String[]{"bigo ads", "bigoads", "unattributed"});
        bigoSourceNames = CollectionsKt.listOf(new String[]{"bigo ads", "bigoads"});
    }
}
