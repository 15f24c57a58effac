/*
 * Lazily opens a separate private SharedPreferences file for general SDK data. The package's
 * non-billing getters and setters go through it, and they return defaults or skip writes while
 * prefs is null.
 */
package com.dortalor.sdk.ik_sdk.io

import android.content.Context
import android.content.SharedPreferences

object DataPrefs {

    @Volatile
    var prefs: SharedPreferences? = null
        private set
    fun init(applicationContext: Context) {
        if (prefs == null) {
            synchronized(this) {
                if (prefs == null) {
                    runCatching {
                        prefs = applicationContext.getSharedPreferences(
                            "ik_sdk_data_lc",
                            Context.MODE_PRIVATE
                        )
                    }
                }
            }
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply updates the in-memory values at once and writes to disk in the background, so the
        // caller gets no success result.
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }

    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }
    fun putFloat(key: String, value: Float) {
        prefs?.edit()?.putFloat(key, value)?.apply()
    }

    fun putLong(key: String, value: Long) {
        prefs?.edit()?.putLong(key, value)?.apply()
    }
}
