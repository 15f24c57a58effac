package com.dortalor.sdk.ik_sdk.storage

import kotlinx.coroutines.CoroutineScope

/** Reads one kind of the SDK's stored rows. */
internal interface StorageLoader<T> {
    suspend fun load(scope: CoroutineScope): T
}
