/*
 * Fills ik_sdk_banner_config rows from banner entities during Room inserts. bind binds fields in
 * the same order as the column list in createQuery, mapping each null field to SQL NULL. The
 * adapter list is serialised by the converter on the shared SdkDbDaoImpl.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto;

public final class BannerConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public BannerConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) makes an id of 0 insert as NULL; OR REPLACE lets a matching existing id be
        // overwritten rather than fail.
        return "INSERT OR REPLACE INTO `ik_sdk_banner_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkBannerDto iKSdkBannerDto = (IKSdkBannerDto) entity;
        statement.bindLong(1, iKSdkBannerDto.getIdAuto());
        if (iKSdkBannerDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkBannerDto.getLoadMode());
        }
        if (iKSdkBannerDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkBannerDto.getMaxQueue().intValue());
        }
        if (iKSdkBannerDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkBannerDto.getLabel());
        }
        // Only the converter's result is checked, so whatever fromList returns for a null or empty
        // list decides whether column 5 is NULL.
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkBannerDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
