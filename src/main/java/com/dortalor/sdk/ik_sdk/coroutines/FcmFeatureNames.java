package com.dortalor.sdk.ik_sdk.coroutines;

import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

public abstract class FcmFeatureNames {
    /**
     * listOf over an array gives a fixed-size list, so add or remove would throw.
     */
    public static final List featureNames = CollectionsKt__CollectionsKt.listOf(new String[]{"feature_fcm", "meta"});
}
