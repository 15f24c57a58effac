/*
 * Holds the shared SQL that sets displayName on rows matching an email; parameter 1 is the new
 * name and parameter 2 the email.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

public final class UpdateDisplayNameStatement extends SharedSQLiteStatement {
    public UpdateDisplayNameStatement(CommFileDatabase commFileDatabase) {
        super(commFileDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE cloud_account SET displayName = ? WHERE email =?";
    }
}
