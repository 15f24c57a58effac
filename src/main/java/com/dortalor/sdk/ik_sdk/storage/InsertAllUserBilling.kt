package com.dortalor.sdk.ik_sdk.storage

import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun IKStorage.insertAllUserBilling(billingList: ArrayList<UserBillingItem>): Result<Unit?> {
    // Unlike the save functions, a failed delete here skips the insert and is returned as the
    // failure.
    return runCatching {
        withContext(Dispatchers.IO) { instance?.deleteAllUserBilling() }
        instance?.insertAllUserBilling(billingList)
    }
}
