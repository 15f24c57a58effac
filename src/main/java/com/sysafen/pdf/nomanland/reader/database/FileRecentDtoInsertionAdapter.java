/*
 * Maps one FileRecentDto onto the seven placeholders of an INSERT OR REPLACE into recent_file_dto.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysafen.pdf.nomanland.reader.base.dto.FileRecentDto;

class FileRecentDtoInsertionAdapter extends EntityInsertionAdapter<FileRecentDto> {

    FileRecentDtoInsertionAdapter(CommFileDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `recent_file_dto` (`path`,`name`,`fileType`,`date`,`longSize`,`uriString`,`dateOpen`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FileRecentDto value) {
        // Null strings are bound as NULL rather than as text; positions 1 to 7 must match the
        // column order in createQuery.
        if (value.getPath() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getPath());
        }
        if (value.getName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getFileType());
        stmt.bindLong(4, value.getDate());
        stmt.bindLong(5, value.getLongSize());
        if (value.getUriString() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getUriString());
        }
        stmt.bindLong(7, value.getDateOpen());
    }
}
