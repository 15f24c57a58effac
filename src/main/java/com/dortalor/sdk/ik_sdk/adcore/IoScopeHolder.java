/*
 * Holds one process-wide coroutine scope on the IO dispatcher, created when the class is first
 * initialised.
 */
package com.dortalor.sdk.ik_sdk.adcore;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class IoScopeHolder {
    public static final CoroutineScope ioScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
}
