/*
 * Returns first unless it is 0; then second is returned instead.
 */
package com.dortalor.sdk.ik_sdk.config2

class LongPickCoroutine(
    private val first: Long,
    private val second: Long
) {
    fun run(): Long = if (first == 0L) second else first
}
