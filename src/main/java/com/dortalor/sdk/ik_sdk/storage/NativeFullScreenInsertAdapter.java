/*
 * Room insert adapter for the full-screen native config. Room takes the SQL from createQuery and
 * calls bind once per entity before executing it. OR REPLACE means a row that collides with a key
 * or unique constraint overwrites the existing one rather than aborting.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto;

/**
 * Writes one IKSdkNativeFullScreenDto into ik_sdk_native_fs_config. Bind positions 1 to 5 follow the column list.
 */
public final class NativeFullScreenInsertAdapter extends EntityInsertAdapter {
    /**
     * The DAO implementation, kept only so bind can reach its adapterDtoConverter.
     */
    public final SdkDbDaoImpl database;

    public NativeFullScreenInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) makes an idAuto of 0 arrive as NULL; a nonzero id such as 8 arrives as 8.
        return "INSERT OR REPLACE INTO `ik_sdk_native_fs_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        // A non-matching entity type throws a ClassCastException here.
        IKSdkNativeFullScreenDto dto = (IKSdkNativeFullScreenDto) entity;
        statement.bindLong(1, dto.getIdAuto());
        if (dto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, dto.getLoadMode());
        }
        if (dto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            // maxQueue is an Integer, unboxed and widened to long for bindLong.
            statement.bindLong(3, dto.getMaxQueue().intValue());
        }
        if (dto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, dto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(dto.getAdapters());
        // A null converter result is stored as NULL in adapters.
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
