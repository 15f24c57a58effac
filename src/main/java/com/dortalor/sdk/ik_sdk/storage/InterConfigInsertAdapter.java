package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto;

/**
 * Copies interstitial config entities into ik_sdk_inter_config on Room inserts. bind binds the id,
 * load mode, queue size, label and adapter list, in that order, to the five placeholders, turning
 * each null into SQL NULL. The list is serialised by the shared SdkDbDaoImpl's converter.
 */
public final class InterConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public InterConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) lets an id of 0 act as "no key yet", while OR REPLACE overwrites rows with
        // a matching id.
        return "INSERT OR REPLACE INTO `ik_sdk_inter_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkInterDto iKSdkInterDto = (IKSdkInterDto) entity;
        statement.bindLong(1, iKSdkInterDto.getIdAuto());
        if (iKSdkInterDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkInterDto.getLoadMode());
        }
        // maxQueue is boxed, so it is checked for null before intValue() is widened to the long
        // that bindLong takes.
        if (iKSdkInterDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkInterDto.getMaxQueue().intValue());
        }
        if (iKSdkInterDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkInterDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkInterDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
