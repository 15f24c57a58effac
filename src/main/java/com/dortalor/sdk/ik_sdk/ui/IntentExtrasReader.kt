/*
 * Reads a HashMap stored as a serializable intent extra on the side-lock activity. It returns null
 * when there is no intent, no such extra, a value that is not a HashMap, or a read that throws.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.os.Build
import com.dortalor.android.sdk.activity.IkmASideLock

class IntentExtrasReader(
    private val lock: IkmASideLock
) {

    suspend fun read(): HashMap<String, Any?>? {
        val intent = lock.intent ?: return null
        return runCatching {
            // API 33 and above uses the typed overload; older versions use the deprecated untyped
            // call, and both results go through the same safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "ik_hp_mdt",
                    HashMap::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("ik_hp_mdt")
            } as? HashMap<String, Any?>
        }.getOrNull()
    }
}
