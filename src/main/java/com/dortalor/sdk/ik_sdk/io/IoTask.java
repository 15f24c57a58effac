/*
 * Runs SetBillingStringAsync with the two strings on the IO dispatcher, with purchaseCacheWriter
 * as the continuation that resumes afterward.
 */
package com.dortalor.sdk.ik_sdk.io;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import com.dortalor.sdk.ik_sdk.billing2.PurchaseCacheWriter;

public abstract class IoTask {
    public static Object runInIo(String str, String str2, PurchaseCacheWriter purchaseCacheWriter) {
        Object withContext = JobKt.withContext(Dispatchers.getIO(), new SetBillingStringAsync(str, str2, null), purchaseCacheWriter);
        // The suspension marker must be passed back so the caller suspends. Otherwise the block
        // finished at once, and its result is replaced by Unit.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }
}
