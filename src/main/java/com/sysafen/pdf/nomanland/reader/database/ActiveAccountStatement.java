/*
 * Supplies Room with the shared SQL that sets isLastActive to 1 on every cloud_account row whose
 * email matches the single bound parameter.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

public final class ActiveAccountStatement extends SharedSQLiteStatement {
    public ActiveAccountStatement(CommFileDatabase commFileDatabase) {
        super(commFileDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE cloud_account SET isLastActive = 1 WHERE email=?";
    }
}
