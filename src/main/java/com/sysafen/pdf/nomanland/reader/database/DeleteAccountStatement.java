/*
 * Holds the shared SQL that removes the cloud_account rows whose email equals the one bound
 * parameter; when nothing matches, nothing is deleted.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

public final class DeleteAccountStatement extends SharedSQLiteStatement {
    public DeleteAccountStatement(CommFileDatabase commFileDatabase) {
        super(commFileDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM cloud_account WHERE email = ?";
    }
}
