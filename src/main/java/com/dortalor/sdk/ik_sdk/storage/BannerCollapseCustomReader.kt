package com.dortalor.sdk.ik_sdk.storage

/** Reads the custom banner collapse entry from the database, or null if it is missing or the read fails. */
internal class BannerCollapseCustomReader : StorageReader<Any?> {

    /**
     * A missing DAO and any thrown error both give null.
     */
    override suspend fun read(): Any? = try {
        AdConfigRepository.getDao()?.getSDKBannerCollapseCustom()
    } catch (e: Throwable) {
        null
    }
}
