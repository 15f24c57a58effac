package com.dortalor.sdk.ik_sdk.storage

import com.meltato.android.sdk.model.dto.UserBillingDetail
import kotlinx.coroutines.CoroutineScope

/**
 * Loads every stored user billing row, or an empty list if none can be read.
 */
internal class UserBillingLoader : StorageLoader<List<UserBillingDetail>> {

    /**
     * A missing DAO, a null result and any thrown error all become an empty list.
     */
    override suspend fun load(scope: CoroutineScope): List<UserBillingDetail> =
        try {
            AdConfigRepository.getDao()?.getAllUserBilling()
        } catch (e: Throwable) {
            null
        } ?: emptyList()
}
