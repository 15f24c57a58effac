/*
 * Lazily opens one private SharedPreferences file for billing keys; until init succeeds, prefs
 * stays null and every write here silently does nothing.
 */
package com.dortalor.sdk.ik_sdk.io

import android.content.Context
import android.content.SharedPreferences

object BillingPrefs {

    @Volatile
    var prefs: SharedPreferences? = null
        private set

    fun init(applicationContext: Context) {
        if (prefs == null) {
            synchronized(this) {
                // This second check under the lock stops two racing callers from both opening the
                // file; if opening throws, prefs stays null.
                if (prefs == null) {
                    runCatching {
                        prefs = applicationContext.getSharedPreferences(
                            "ik_sdk_bill_lc",
                            Context.MODE_PRIVATE
                        )
                    }
                }
            }
        }
    }

    fun putTrue(key: String) {
        prefs?.edit()?.putBoolean(key, true)?.apply()
    }

    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    fun removeKey(key: String) {
        prefs?.edit()?.remove(key)?.apply()
    }
}
