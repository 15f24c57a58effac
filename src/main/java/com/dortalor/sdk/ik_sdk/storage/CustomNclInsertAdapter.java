/*
 * Room insert adapter for the custom NCL config. createQuery supplies the statement, and bind
 * fills it once per entity. OR REPLACE turns a clash on a key or unique column into an overwrite
 * of the old row.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto;

/**
 * Writes one IKSdkCustomNCLDto as three columns. Bind positions 1 to 3 follow the column list.
 */
public final class CustomNclInsertAdapter extends EntityInsertAdapter {
    /**
     * Held for its customNclConverter, which turns the data list into the stored text.
     */
    public final SdkDbDaoImpl database;

    public CustomNclInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) makes an idAuto of 0 reach SQLite as NULL, while a nonzero id such as 3 is
        // sent as 3.
        return "INSERT OR REPLACE INTO `ik_sdk_custom_ncl_config` (`idAuto`,`label`,`data`) VALUES (nullif(?, 0),?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        // Any entity of another type throws a ClassCastException at this cast.
        IKSdkCustomNCLDto dto = (IKSdkCustomNCLDto) entity;
        statement.bindLong(1, dto.getIdAuto());
        if (dto.getLabel() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, dto.getLabel());
        }
        String dataJson = this.database.customNclConverter.fromList(dto.getData());
        // A null from the converter is stored as NULL in the data column.
        if (dataJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, dataJson);
        }
    }
}
