package com.dortalor.sdk.ik_sdk.storage

import kotlinx.coroutines.CoroutineScope

/**
 * Loads every stored user billing row, or an empty list if none can be read.
 */
internal class UserBillingLoader : StorageLoader<List<BillingContent>> {

    /**
     * A missing DAO, a null result and any thrown error all become an empty list.
     */
    override suspend fun load(scope: CoroutineScope): List<BillingContent> =
        try {
            AdConfigRepository.getDao()?.getAllUserBilling()
        } catch (e: Throwable) {
            null
        } ?: emptyList()
}
