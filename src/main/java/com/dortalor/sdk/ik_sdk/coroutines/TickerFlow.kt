package com.dortalor.sdk.ik_sdk.coroutines

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/** 
 * Periodically emits a [Long] value starting from 0, as long as [tickFlow] is true and the value is <= [maxTime].
 * Emission starts immediately, then waits for [stepMS] between each value.
 *
 * @param maxTime Maximum allowed time in ms.
 * @param stepMS Time between emissions in ms.
 * 
 */
internal class TickerFlow {
suspend fun FlowCollector<Long>.tick(tickFlow: MutableStateFlow<Boolean>, maxTime: Long, stepMS: Long) {
        var currentTime = 0L
        // With maxTime 1000 and stepMS 300 this emits 0, 300, 600 and 900. tickFlow is read only
        // after each delay.
        while (tickFlow.value && currentTime <= maxTime) {
            emit(currentTime)
            delay(stepMS)
            currentTime += stepMS
        }
    }

}
