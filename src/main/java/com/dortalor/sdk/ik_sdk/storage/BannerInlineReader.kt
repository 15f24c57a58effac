package com.dortalor.sdk.ik_sdk.storage

/** Reads the inline banner entry from the database, or null if it is missing or the read fails. */
internal class BannerInlineReader : StorageReader<Any?> {

    /**
     * A missing DAO and any read error both give null.
     */
    override suspend fun read(): Any? = try {
        AdConfigRepository.getDao()?.getSDKBannerInline()
    } catch (e: Throwable) {
        null
    }
}
