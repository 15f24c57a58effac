/*
 * A fixed read-only list of two feature name strings, feature_fcm and meta.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class FcmFeatureNames {
    public static final List featureNames = CollectionsKt.listOf(new String[]{"feature_fcm", "meta"});
}
