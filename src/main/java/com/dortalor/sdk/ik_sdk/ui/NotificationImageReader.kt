/*
 * Reads a string under a fixed key from an optional map, or returns null.
 */
package com.dortalor.sdk.ik_sdk.ui

class NotificationImageReader(
    private val map: HashMap<String, Any?>?
) {

    suspend fun read(): String? {
        return runCatching { map?.get("ik_hp_ntf_image") as? String }.getOrNull()
    }
}
