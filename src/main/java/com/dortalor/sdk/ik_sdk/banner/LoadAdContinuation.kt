/*
 * Carries the suspended state of BackupAdManager.loadBackupAd, including the deferred it awaits,
 * across resumptions; the suppressions permit subclassing the standard library's internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.banner

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CompletableDeferred

/**
 * Continuation for loadBackupAd coroutine (state machine).
 */
class LoadAdContinuation(
    val owner: BackupAdManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var deferred: CompletableDeferred<Any?>? = null
    var result: Any? = null
    var state = 0

    /**
     * Every resumption re-enters loadBackupAd with this object and four nulls after setting the
     * sign bit of state.
     */
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input
        state = state or Integer.MIN_VALUE
        return owner.loadBackupAd(null, null, null, null, this)
    }
}
