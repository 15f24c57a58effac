/*
 * Returns the "ik_hp_ntf_title" string from the extras map, or null if it is missing or not a
 * String.
 */
package com.dortalor.sdk.ik_sdk.ui

class NotificationTitleLoader2(private val extras: HashMap<*, *>?) {
    fun load(): String? {
        return try {
            extras?.get("ik_hp_ntf_title") as? String
        } catch (_: Throwable) {
            null
        }
    }
}
