/*
 * Reads ik_hp_ntf_title as a String. A null map, absent key, non-String value or any exception
 * gives null.
 */
package com.dortalor.sdk.ik_sdk.ui

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

class NotificationTitleLoader(private val data: HashMap<String, Any>?) {
    suspend fun load(scope: CoroutineScope): String? {
        return try { data?.get("ik_hp_ntf_title") as? String } catch (e: Throwable) { null }
    }
}
