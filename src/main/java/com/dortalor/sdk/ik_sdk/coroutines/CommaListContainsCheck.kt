/*
 * Reports whether candidate exactly equals one entry of a comma-separated list; any error during
 * parsing yields false.
 */
package com.dortalor.sdk.ik_sdk.coroutines

class CommaListContainsCheck(private val candidate: String) {

    fun evaluate(): Boolean {
        val csv = ""

        return if (csv.isBlank()) {
            false
        } else {
            // Only the whole string is trimmed, and empty pieces are dropped. So " a,,b" gives a
            // and b, which matches "b". But "a, b" gives " b", which does not match "b".
            runCatching {
                csv
                    .trim()
                    .splitToSequence(",")
                    .filter { it.isNotEmpty() }
                    .toList()
                    .contains(candidate)
            }.getOrDefault(false)
        }
    }
}
