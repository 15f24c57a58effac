package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto;

/**
 * Writes native-ad config entities into ik_sdk_native_config for Room. Placeholder order in bind
 * must match the column list in createQuery. Each nullable field is bound as NULL when absent, and
 * the adapter list goes through the converter kept on the shared SdkDbDaoImpl.
 */
public final class NativeConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public NativeConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // Passing 0 as the id inserts NULL through nullif so a new key is assigned; an existing
        // non-zero id is overwritten via OR REPLACE.
        return "INSERT OR REPLACE INTO `ik_sdk_native_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkNativeDto iKSdkNativeDto = (IKSdkNativeDto) entity;
        statement.bindLong(1, iKSdkNativeDto.getIdAuto());
        if (iKSdkNativeDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkNativeDto.getLoadMode());
        }
        if (iKSdkNativeDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkNativeDto.getMaxQueue().intValue());
        }
        if (iKSdkNativeDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkNativeDto.getLabel());
        }
        // The converter's output, not the list, is null-checked, so its handling of null or empty
        // lists decides what column 5 holds.
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkNativeDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
