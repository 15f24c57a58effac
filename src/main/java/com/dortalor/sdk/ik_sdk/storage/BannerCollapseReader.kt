package com.dortalor.sdk.ik_sdk.storage

/** Reads the banner collapse entry from the database, or null if it is missing or the read fails. */
internal class BannerCollapseReader : StorageReader<Any?> {

    /**
     * A missing DAO and any thrown error both come back as null.
     */
    override suspend fun read(): Any? = try {
        AdConfigRepository.getDao()?.getSDKBannerCollapse()
    } catch (e: Throwable) {
        null
    }
}
