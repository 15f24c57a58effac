package com.dortalor.sdk.ik_sdk.storage

import kotlinx.coroutines.CoroutineScope

/** Stores one config in the memory cache and the SDK database; the result is the insert's outcome. */
internal interface StorageSaver<T> {
    suspend fun save(scope: CoroutineScope): Result<T>
}
