package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortalor.sdk.ik_sdk.storage.InsertAllUserBilling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserIgnoreLoader(
) {
    suspend fun load(): Result<Unit> = runCatching {
        val json = RemoteConfigManager.remoteConfig?.getString("purchase_user_ignore") ?: ""
        val listUserTypeObject: ArrayList<Any> = try {
            // An absent key gives an empty string, which Gson parses to null; both that and
            // malformed JSON end as an empty list, so load still succeeds.
            Gson().fromJson(json, object : TypeToken<ArrayList<Any>>() {}.type) ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }

        // An empty list inserts nothing.
        if (listUserTypeObject.isNotEmpty()) {
            val repo = RemoteConfigManager.cacheManager
            if (repo != null) {
                withContext(Dispatchers.IO) {
                    InsertAllUserBilling(listUserTypeObject)
                }
            }
        }
    }
}
