package com.dortalor.sdk.ik_sdk.coroutines;

import com.dortalor.sdk.ik_sdk.app.g$$ExternalSyntheticLambda2;
import com.dortalor.sdk.ik_sdk.reward.k1$$ExternalSyntheticLambda2;
import com.tf.common.dlg.a$$ExternalSyntheticOutline0;

import kotlin.jvm.functions.Function0;

public abstract class FuncHandleUtils {
    /**
     * The block is wrapped here, not run. It runs only if and when the logger builds its message.
     */
    public static void runHandleFunc(String event, Function0 block) {
        SdkLogger.logController("handleFunc", new g$$ExternalSyntheticLambda2(event, 5, block));
    }

    /**
     * Calls block on every use and joins its result with the event, using a colon.
     */
    public static final String buildFuncMessage(String event, Function0 block) {
        return a$$ExternalSyntheticOutline0.m(block.invoke(), event, ":");
    }

    public static final String buildAsyncFuncMessage(String event, Function0 block) {
        return a$$ExternalSyntheticOutline0.m(block.invoke(), event, ":");
    }

    public static void runHandleFuncAsync(String event, Function0 block) {
        SdkLogger.logSdk("handleFunc", new g$$ExternalSyntheticLambda2(event, 6, block));
    }

    public static final String buildDnFuncMessage(String event, Function0 block) {
        return a$$ExternalSyntheticOutline0.m(block.invoke(), event, ":");
    }

    public static void runDnHandleFunc(Function0 block) {
        // Logs at level 3 under the _dn tag. Unlike the other two helpers, it takes no event name.
        SdkLogger.emitLog(3, "_dn", "handleFunc", true, new k1$$ExternalSyntheticLambda2(1, block));
    }

}
