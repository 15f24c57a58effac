/*
 * Holds the shared SQL that sets isLastActive to 0 on every cloud_account row; the WHERE 1=1
 * clause matches all rows.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

public final class DeactivateAccountStatement extends SharedSQLiteStatement {
    public DeactivateAccountStatement(CommFileDatabase commFileDatabase) {
        super(commFileDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE cloud_account SET isLastActive = 0 WHERE 1=1";
    }
}
