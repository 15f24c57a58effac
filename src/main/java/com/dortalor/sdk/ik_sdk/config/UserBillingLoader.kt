/*
 * Reads the purchase_user_ignore entry from the defaults table and parses it as a JSON user list.
 * It logs the result, then inserts the users on the IO dispatcher only when the list is not empty
 * and RemoteConfigManager has a DAO value.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.gson.Gson
import com.dortalor.android.sdk.core.firebase.ListUserTypeToken
import com.dortalor.sdk.ik_sdk.coroutines.fillLabel
import com.dortalor.sdk.ik_sdk.storage.UserBillingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads `purchase_user_ignore` from the Remote Config defaults and stores the
 * listed users when the DAO is available.
 */
object UserBillingLoader {

    fun describeUserBilling(list: ArrayList<*>): String =
        "getUserBilling=${list.isNotEmpty().fillLabel()}"

    suspend fun loadUserBilling(defaultTable: JSONObject?): Result<Unit> =
        runCatching {
            // A missing key makes getString throw, and the outer runCatching turns that into a
            // failed Result; a null table yields "".
            val userBillingJson = defaultTable?.getString("purchase_user_ignore") ?: ""
            // Gson returns null for empty input, so "" becomes an empty list, and parse errors
            // also give an empty list rather than a failure.
            val list: ArrayList<*> = try {
                Gson().fromJson<ArrayList<*>>(
                    userBillingJson,
                    ListUserTypeToken().type,
                ) ?: arrayListOf<Any>()
            } catch (_: Exception) {
                arrayListOf<Any>()
            }
            RemoteConfigManager.log("getDefaultXml") { describeUserBilling(list) }
            if (list.isNotEmpty() && RemoteConfigManager.rawDaoValue() != null) {
                withContext(Dispatchers.IO) {
                    UserBillingRepository.InsertAllUserBilling(list)
                }
            }
        }
}
