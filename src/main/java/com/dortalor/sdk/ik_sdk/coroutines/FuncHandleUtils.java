/*
 * Helpers that build a message of the event, a colon and the block's result, and hand it to
 * SdkLogger as a supplier under the handleFunc tag. Because a supplier is passed, the block runs
 * only when the logger evaluates it.
 */
package com.dortalor.sdk.ik_sdk.coroutines;

import kotlin.jvm.functions.Function0;

public abstract class FuncHandleUtils {
    public static void runHandleFunc(String event, Function0 block) {
        SdkLogger.INSTANCE.logDebug("handleFunc", () -> buildFuncMessage(event, block));
    }

    /**
     * For example, event "load" with a block returning 5 gives "load:5"; a null result gives
     * "load:null".
     */
    public static final String buildFuncMessage(String event, Function0 block) {
        return event + ":" + block.invoke();
    }

    public static final String buildAsyncFuncMessage(String event, Function0 block) {
        return event + ":" + block.invoke();
    }

    public static void runHandleFuncAsync(String event, Function0 block) {
        SdkLogger.INSTANCE.logSdk("handleFunc", () -> buildAsyncFuncMessage(event, block));
    }

    public static final String buildDnFuncMessage(String event, Function0 block) {
        return event + ":" + block.invoke();
    }

    /**
     * Unlike the other runners, this adds no event prefix, and String.valueOf turns a null result
     * into "null".
     */
    public static void runDnHandleFunc(Function0 block) {
        SdkLogger.INSTANCE.emitLog(3, "_dn", "handleFunc", true, () -> String.valueOf(block.invoke()));
    }

}
