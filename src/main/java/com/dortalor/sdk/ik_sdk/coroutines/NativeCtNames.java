/*
 * A fixed read-only list of three native ad name strings, all prefixed ik_native_ct.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class NativeCtNames {
    public static final List ctNames = CollectionsKt.listOf(new String[]{"ik_native_ct_it", "ik_native_ct_it_05", "ik_native_ct_op"});
}
