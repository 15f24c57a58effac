/*
 * Supplies the compiled DELETE that removes the recent_file_dto row matching one bound path, for
 * deleteRecent.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

class DeleteRecentFileStatement extends SharedSQLiteStatement {
    public DeleteRecentFileStatement(CommFileDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM recent_file_dto WHERE path = ?";
        return _query;
    }
}
