package com.dortalor.android.sdk;

public abstract class IKSdkOptions {
    public static boolean testMode;
    public static boolean loggingEnabled;
    public static boolean crashReportingEnabled;
    /**
     * These static mutable values are shared process-wide; both timeouts default to 30000 ms, or
     * 30 seconds.
     */
    public static long adTimeoutMillis = 30000L;
    public static long loadTimeoutMillis = 30000L;
    /**
     * Resume (app-open) ads on return to the app: the host turns it off around its own system screens (camera,
     * permission settings) and back on after; the SDK's resume-ad handling reads it.
     */
    public static boolean c = true;
}
