/*
 * Stores the backup ad configuration in ik_sdk_default_config as an id plus a text column. bind
 * converts the config list through defaultConfigConverter on the shared SdkDbDaoImpl and writes
 * NULL for a null id or a null converted value.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto;

public final class DefaultConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public DefaultConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // There is no nullif here, so the id is bound as given: null goes in as NULL, and 0 is
        // kept as the key 0.
        return "INSERT OR REPLACE INTO `ik_sdk_default_config` (`idAuto`,`adConfigs`) VALUES (?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkBackupAdDto iKSdkBackupAdDto = (IKSdkBackupAdDto) entity;
        // The id is a nullable Integer, so it is tested before intValue() to avoid an unboxing
        // exception.
        if (iKSdkBackupAdDto.getIdAuto() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, iKSdkBackupAdDto.getIdAuto().intValue());
        }
        String adConfigsJson = this.database.defaultConfigConverter.fromList(iKSdkBackupAdDto.getAdConfigs());
        if (adConfigsJson == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, adConfigsJson);
        }
    }
}
