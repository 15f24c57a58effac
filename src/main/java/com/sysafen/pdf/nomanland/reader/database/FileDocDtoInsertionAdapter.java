/*
 * Maps one FileDocDto onto the twelve placeholders of an INSERT OR REPLACE into data_file_dto.
 * Room calls bind for each entity being inserted, and the bound positions must keep the same order
 * as the column list in createQuery.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysafen.pdf.nomanland.reader.base.dto.FileDocDto;

class FileDocDtoInsertionAdapter extends EntityInsertionAdapter<FileDocDto> {

    final private CommFileDao_Impl dao;

    FileDocDtoInsertionAdapter(CommFileDao_Impl dao, CommFileDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        // OR REPLACE turns a key clash into replacement of the old row, so inserting the same
        // entity twice leaves one row.
        return "INSERT OR REPLACE INTO `data_file_dto` (`path`,`name`,`fileType`,`dataString`,`sizeString`,`date`,`longSize`,`dateModification`,`uriString`,`isHidden`,`iconData`,`dateOpen`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, FileDocDto value) {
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
        if (value.getDataString() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getDataString());
        }
        if (value.getSizeString() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getSizeString());
        }
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getLongSize());
        if (value.getDateModification() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getDateModification());
        }
        if (value.getUriString() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.getUriString());
        }
        // Stored as 1 or 0; the DAO's reads treat any nonzero value as true.
        final int _tmp;
        _tmp = value.isHidden() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final String _tmp_1;
        // The icon value is stored as text through the DAO's shared converter, the same one reads
        // use to turn it back.
        _tmp_1 = dao.__dataIconConverter.toValue(value.getIconData());
        if (_tmp_1 == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, _tmp_1);
        }
        stmt.bindLong(12, value.getDateOpen());
    }
}
