package com.dortalor.sdk.ads

import android.content.Context
import android.content.SharedPreferences

/** The house ads' store of settings, opened at their start. Written from its callers. */
object DataStoreHolder {
    var store: SharedPreferences? = null

    val Context.dataStore: SharedPreferences
        get() = getSharedPreferences("dortalor_ads", Context.MODE_PRIVATE)
}
