/*
 * Fetches the HashMap extra "ik_hp_mdt" from the activity's intent, or null if it is absent or
 * unreadable.
 */
package com.dortalor.sdk.ik_sdk.ui

import android.content.Intent
import android.os.Build
import com.dortalor.android.sdk.activity.IkmASideC
import java.util.HashMap

class IntentMapLoader(
    private val activity: IkmASideC
) {
    fun load(): HashMap<*, *>? {
        val intent = activity.intent ?: return null
        return try {
            // API 33 added the type-checked getSerializableExtra overload; older releases need the
            // untyped call and a safe cast.
            if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra("ik_hp_mdt", HashMap::class.java)
            } else {
                intent.getSerializableExtra("ik_hp_mdt") as? HashMap<*, *>
            }
        } catch (_: Throwable) {
            null
        }
    }
}
