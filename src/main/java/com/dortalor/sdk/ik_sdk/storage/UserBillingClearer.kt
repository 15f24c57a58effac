package com.dortalor.sdk.ik_sdk.storage

/** Deletes all user billing rows. */
internal class UserBillingClearer : StorageClearer {

    /**
     * With no DAO this still succeeds, holding null.
     */
    override suspend fun clear(): Result<Unit?> = runCatching {
        AdConfigRepository.getDao()?.deleteAllUserBilling()
    }
}
