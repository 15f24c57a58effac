/*
 * Loads a list of ignored purchase users from remote config via Gson and inserts them into the ad
 * config repository on the IO dispatcher.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.storage.insertAllUserBilling
import com.meltato.android.sdk.model.dto.UserBillingDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserIgnoreLoader(
) {
    suspend fun load(): Result<Unit> = runCatching {
        val json = RemoteConfigManager.remoteConfig.getString("purchase_user_ignore") ?: ""
        val listUserTypeObject: ArrayList<UserBillingDetail> = try {
            // Malformed JSON and a null Gson result, as for an empty string, both give an empty
            // list, so bad input is skipped rather than failing.
            Gson().fromJson(json, object : TypeToken<ArrayList<UserBillingDetail>>() {}.type) ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }

        if (listUserTypeObject.isNotEmpty()) {
            val repo = RemoteConfigManager.adRepository.value
            if (repo != null) {
                withContext(Dispatchers.IO) {
                    AdConfigRepository.insertAllUserBilling(listUserTypeObject)
                }
            }
        }
    }
}
