/*
 * Inserts one entity into ik_sdk_hp5_config, keeping the label and a data list serialised to text.
 * createQuery and bind share three placeholders in column order, and the id follows the same
 * nullif rule as the other config tables.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto;

public final class Hp5ConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public Hp5ConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // An id of 0 is stored as NULL so a key can be generated; a non-zero id that already
        // exists is replaced.
        return "INSERT OR REPLACE INTO `ik_sdk_hp5_config` (`idAuto`,`label`,`data`) VALUES (nullif(?, 0),?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkHp5Dto iKSdkHp5Dto = (IKSdkHp5Dto) entity;
        statement.bindLong(1, iKSdkHp5Dto.getIdAuto());
        if (iKSdkHp5Dto.getLabel() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkHp5Dto.getLabel());
        }
        // This table uses prodHp5Converter, not adapterDtoConverter; a null result becomes SQL
        // NULL.
        String dataJson = this.database.prodHp5Converter.fromList(iKSdkHp5Dto.getData());
        if (dataJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, dataJson);
        }
    }
}
