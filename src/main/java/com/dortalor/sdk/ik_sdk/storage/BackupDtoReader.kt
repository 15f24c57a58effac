package com.dortalor.sdk.ik_sdk.storage

/** Reads the config backup from the database, or null if it is missing or the read fails. */
internal class BackupDtoReader : StorageReader<Any?> {

    /**
     * Any thrown error is turned into null, like a missing DAO.
     */
    override suspend fun read(): Any? = try {
        AdConfigRepository.getDao()?.getBackupDto()
    } catch (e: Throwable) {
        null
    }
}
