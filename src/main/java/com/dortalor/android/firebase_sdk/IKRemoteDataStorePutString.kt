package com.dortalor.android.firebase_sdk

import com.dravetec.pdf.PrefsHolder

/**
 * Does nothing if sharedPreferences is null; apply() writes asynchronously, so it does not block.
 */
fun putString(key: String, value: String) {
    PrefsHolder.sharedPreferences?.edit()?.putString(key, value)?.apply()
}
