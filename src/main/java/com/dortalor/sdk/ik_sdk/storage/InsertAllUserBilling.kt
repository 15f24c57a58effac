/*
 * Replaces the stored user billing rows with the given list. The delete runs on Dispatchers.IO and
 * the insert runs on the caller's context. If the delete throws, the insert is skipped and the
 * failure is returned in the Result.
 */
package com.dortalor.sdk.ik_sdk.storage

import com.meltato.android.sdk.model.dto.UserBillingDetail
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AdConfigRepository.insertAllUserBilling(billingList: ArrayList<UserBillingDetail>): Result<Unit?> {
    return runCatching {
        withContext(Dispatchers.IO) { getDao()?.deleteAllUserBilling() }
        getDao()?.insertAllUserBilling(billingList)
    }
}
