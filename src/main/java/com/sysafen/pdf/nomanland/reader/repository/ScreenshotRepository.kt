/*
 * Stores screenshot paths as one string set under a single key in the "pdf_app_sf" preferences,
 * with calls to read them as a list, add a path and clear them.
 */
package com.sysafen.pdf.nomanland.reader.repository

import android.content.Context
import android.content.SharedPreferences

class ScreenshotRepository(private val settingPref: SharedPreferences) {
    private val keyScreenShot = "keyScreenShot"

    fun getListScreenShot(): List<String> {
        // An absent key yields the empty set, so the list is empty, and list order follows the
        // set's iteration order.
        val set: Set<String> = settingPref.getStringSet(keyScreenShot, emptySet()) ?: return emptyList()
        val list = mutableListOf<String>()
        for (s in set) {
            list.add(s)
        }
        return list
    }

    fun putScreenShot(path: String) {
        val list = getListScreenShot().toMutableList()
        list.add(path)
        // Copying into a set drops duplicates, so adding a path that is already stored changes
        // nothing.
        val set = mutableSetOf<String>()
        for (s in list) {
            set.add(s)
        }
        settingPref.edit().putStringSet(keyScreenShot, set).apply()
    }

    fun resetScreenShot() {
        settingPref.edit().putStringSet(keyScreenShot, emptySet()).apply()
    }

    companion object {
        fun getInstance(context: Context): ScreenshotRepository {
            // Mode 0 is Context.MODE_PRIVATE.
            val sharedPreferences = context.getSharedPreferences("pdf_app_sf", 0)
            return ScreenshotRepository(sharedPreferences)
        }
    }
}
