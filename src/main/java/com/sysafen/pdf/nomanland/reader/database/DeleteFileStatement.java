/*
 * Supplies the compiled DELETE that removes the data_file_dto row matching one bound path.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.SharedSQLiteStatement;

class DeleteFileStatement extends SharedSQLiteStatement {
    public DeleteFileStatement(CommFileDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        final String _query = "DELETE FROM data_file_dto WHERE path = ?";
        return _query;
    }
}
