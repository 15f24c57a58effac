package com.dortalor.sdk.ik_sdk.storage

/** Reads one stored config from the SDK database. */
internal interface StorageReader<T> {
    suspend fun read(): T
}
