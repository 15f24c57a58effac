/*
 * Writes local data-option entities into ik_sdk_data_o_lc through Room's insert adapter. Unlike
 * the other config tables, the row has a validDate column, so there are six placeholders. bind
 * maps each null field to SQL NULL and stores the adapter list as text from the shared
 * SdkDbDaoImpl's converter.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkDataOpLocalDto;

public final class DataOpLocalInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public DataOpLocalInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // As in the other config tables, an id of 0 becomes NULL via nullif so the table can
        // assign a key, and OR REPLACE overwrites a row with a clashing id.
        return "INSERT OR REPLACE INTO `ik_sdk_data_o_lc` (`idAuto`,`validDate`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkDataOpLocalDto iKSdkDataOpLocalDto = (IKSdkDataOpLocalDto) entity;
        statement.bindLong(1, iKSdkDataOpLocalDto.getIdAuto());
        // validDate is second, so every later field binds one index higher than in the five-column
        // config adapters. Keep each index in step with the column list above.
        if (iKSdkDataOpLocalDto.getValidDate() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkDataOpLocalDto.getValidDate());
        }
        if (iKSdkDataOpLocalDto.getLoadMode() == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, iKSdkDataOpLocalDto.getLoadMode());
        }
        if (iKSdkDataOpLocalDto.getMaxQueue() == null) {
            statement.bindNull(4);
        } else {
            statement.bindLong(4, iKSdkDataOpLocalDto.getMaxQueue().intValue());
        }
        if (iKSdkDataOpLocalDto.getLabel() == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, iKSdkDataOpLocalDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkDataOpLocalDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, adaptersJson);
        }
    }
}
