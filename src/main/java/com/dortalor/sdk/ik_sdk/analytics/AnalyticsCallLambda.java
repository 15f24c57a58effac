/*
 * Defers one of four AnalyticsLogger describe calls. The event name and bundle are captured at
 * construction, so the chosen call runs only when invoke() is called.
 */
package com.dortalor.sdk.ik_sdk.analytics;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

public final class AnalyticsCallLambda implements Function0 {

    // Selects which AnalyticsLogger method invoke() delegates to.
    public final int classId;
    public final String eventName;
    public final Bundle bundle;

    /**
     * Parameter order differs from field order: bundle first, then selector, then event name.
     */
    public AnalyticsCallLambda(Bundle bundle, int classId, String str) {
        this.classId = classId;
        this.eventName = str;
        this.bundle = bundle;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return AnalyticsLogger.describeEvent(eventName, bundle);
            case 1:
                return AnalyticsLogger.describeBundle(eventName, bundle);
            case 2:
                return AnalyticsLogger.describeEntry(eventName, bundle);
            // Any selector other than 0, 1 or 2 reaches describeParams.
            default:
                return AnalyticsLogger.describeParams(eventName, bundle);
        }
    }
}
