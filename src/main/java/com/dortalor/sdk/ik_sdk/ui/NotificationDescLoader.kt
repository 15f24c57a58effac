/*
 * Returns the "ik_hp_ntf_des" string from the extras map, or null if it is missing or not a
 * String.
 */
package com.dortalor.sdk.ik_sdk.ui

class NotificationDescLoader(private val extras: HashMap<*, *>?) {
    fun load(): String? {
        return try {
            extras?.get("ik_hp_ntf_des") as? String
        } catch (_: Throwable) {
            null
        }
    }
}
