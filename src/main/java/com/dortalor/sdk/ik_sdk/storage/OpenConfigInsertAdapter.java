package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto;

/**
 * Fills ik_sdk_open_config from open-ad config entities during Room inserts. bind places the id,
 * load mode, queue size, label and serialised adapter list into five placeholders by position.
 * Each null becomes SQL NULL, and serialisation uses the converter on the shared SdkDbDaoImpl.
 */
public final class OpenConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public OpenConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // With nullif, an id of 0 is inserted as NULL and gets a generated key; with OR REPLACE, a
        // clashing id replaces the stored row instead of failing.
        return "INSERT OR REPLACE INTO `ik_sdk_open_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkOpenDto iKSdkOpenDto = (IKSdkOpenDto) entity;
        statement.bindLong(1, iKSdkOpenDto.getIdAuto());
        if (iKSdkOpenDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkOpenDto.getLoadMode());
        }
        // The boxed maxQueue is null-checked before unboxing, so a missing value does not throw.
        if (iKSdkOpenDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkOpenDto.getMaxQueue().intValue());
        }
        if (iKSdkOpenDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkOpenDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkOpenDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
