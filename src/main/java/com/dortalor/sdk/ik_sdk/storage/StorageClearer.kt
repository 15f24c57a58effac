package com.dortalor.sdk.ik_sdk.storage

/** Deletes one kind of the SDK's stored rows. */
internal interface StorageClearer {
    suspend fun clear(): Result<Unit?>
}
