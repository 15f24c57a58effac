/*
 * Builds log prefixes from shared static fields: getMethodNames copies a stack frame's file name,
 * method name and line number into them, then createLog wraps a message with the stored method and
 * line. Call getMethodNames first, or createLog uses the defaults.
 */
package com.sysafen.pdf.nomanland.reader.base.utils;

import org.jetbrains.annotations.NotNull;

public final class LoggerUtil {

    @NotNull
    public static final LoggerUtil INSTANCE = new LoggerUtil();

    @NotNull
    private static String mClassName = "";

    @NotNull
    private static String mMethodName = "";
    private static int mLineNumber = 0;


    /**
     * With mMethodName "load" and mLineNumber 42, createLog("done") returns "[load:42]done"; with
     * the defaults it returns "[:0]done".
     */
    private final String createLog(String log) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("[");
        stringBuffer.append(mMethodName);
        stringBuffer.append(":");
        stringBuffer.append(mLineNumber);
        stringBuffer.append("]");
        stringBuffer.append(log);
        String strb = stringBuffer.toString();
        return strb;
    }

    private final void getMethodNames(StackTraceElement[] sElements) {
        // Only index 1 is read, so the array needs at least two elements or this throws
        // ArrayIndexOutOfBoundsException.
        String fileName = sElements[1].getFileName();
        mClassName = fileName;
        String methodName = sElements[1].getMethodName();
        mMethodName = methodName;
        mLineNumber = sElements[1].getLineNumber();
    }

    private LoggerUtil() {}

    public static final void d(@NotNull String message) {
    }

    public static final void e(@NotNull String message) {
    }
}
