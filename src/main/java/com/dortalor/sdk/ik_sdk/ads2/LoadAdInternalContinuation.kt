/*
 * Holds the locals and progress of a suspended loadAdInternal call on AdManagerNativeFullLoader so
 * the call can go on after a suspension point. On resume it stores the incoming result and calls
 * loadAdInternal again with placeholder null, zero and false arguments plus itself, so that method
 * restores its values from these fields instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.ads2

import android.content.Context
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdUnitDto
import com.dortalor.sdk.ik_sdk.adevents.AdLoadListener
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CoroutineScope

class LoadAdInternalContinuation(
    val owner: AdManagerNativeFullLoader,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var loader: AdManagerNativeFullLoader? = null
    var scope: CoroutineScope? = null
    var adUnitDto: IKAdUnitDto? = null
    var adUnitId: String? = null
    var listener: AdLoadListener? = null
    var placement: String? = null
    var context: Context? = null
    var priority: Int = 0
    var attempt: Int = 0
    var startTime: Long = 0
    /**
     * Keeps the value or exception from the latest resume for the re-entered call to read.
     */
    var result: Result<Any?> = Result.success(null)
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit so the resumed call knows it is continuing
        this.state = this.state or Int.MIN_VALUE
        return owner.loadAdInternal(null, null, null, 0, false, null, this)
    }
}
