/*
 * Gives Room the SQL that creates and drops the three tables and runs the supplied
 * invalidation-tracker setup on every open. On open it also checks that each table has the
 * expected number of columns and rejects the schema otherwise.
 */
package com.sysafen.pdf.nomanland.reader.database

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Schema of CommFileDatabase (version 1): the favourite files, the recent files and the cloud
 * accounts, with the columns that the DAOs and insertion adapters read and bind.
 */
class CommFileDatabaseOpenDelegate(private val initInvalidationTracker: (SupportSQLiteDatabase) -> Unit) :
    RoomOpenHelper.Delegate(1) {

    /**
     * IF NOT EXISTS makes a repeat run harmless on a database that already has the tables.
     */
    override fun createAllTables(db: SupportSQLiteDatabase) {
        // Keyed by path, so one row per file; only sizeString and iconData may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `data_file_dto` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `dataString` TEXT NOT NULL, `sizeString` TEXT, `date` INTEGER NOT NULL, `longSize` INTEGER NOT NULL, `dateModification` TEXT NOT NULL, `uriString` TEXT NOT NULL, `isHidden` INTEGER NOT NULL, `iconData` TEXT, `dateOpen` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_file_dto` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `fileType` INTEGER NOT NULL, `date` INTEGER NOT NULL, `longSize` INTEGER NOT NULL, `uriString` TEXT NOT NULL, `dateOpen` INTEGER NOT NULL, PRIMARY KEY(`path`))")
        // Keyed by email: one account row per address.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_account` (`email` TEXT NOT NULL, `personId` TEXT, `firstName` TEXT, `lastName` TEXT, `displayName` TEXT, `authCode` TEXT, `googleIdToken2` TEXT, `photoUrl` TEXT, `isLastActive` INTEGER NOT NULL, `cloudType` TEXT NOT NULL, PRIMARY KEY(`email`))")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `data_file_dto`")
        db.execSQL("DROP TABLE IF EXISTS `recent_file_dto`")
        db.execSQL("DROP TABLE IF EXISTS `cloud_account`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // The callback runs on each open, not only after creation.
        initInvalidationTracker(db)
    }

    /** Each table must be there with every column that the DAOs read. */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Only counts are compared, not names or types: a table with 12 differently named columns
        // passes.
        for ((table, columns) in listOf(
            "data_file_dto" to 12,
            "recent_file_dto" to 7,
            "cloud_account" to 10
        )) {
            val found = db.query("PRAGMA table_info(`$table`)").use { it.count }
            if (found != columns) {
                // The first mismatched table ends the check, and its message names the table and
                // both counts.
                return RoomOpenHelper.ValidationResult(false, "$table: expected $columns columns, found $found")
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
