/*
 * Stores whether ads may be requested into a caller-owned boolean ref, which the caller reads
 * after run completes.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.ads5.AdController

import kotlin.jvm.internal.Ref

internal class ConsentResultTask(
    private val ref: Ref.BooleanRef
) {

    suspend fun run() {
        ref.element = AdController.canRequestAdsSuspend()
    }
}
