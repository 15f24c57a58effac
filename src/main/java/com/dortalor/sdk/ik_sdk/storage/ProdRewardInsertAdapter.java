/*
 * Room insert adapter for the rewarded config. Room reads the statement from createQuery and calls
 * bind for each entity. OR REPLACE means a clash on a key or unique column overwrites the existing
 * row.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto;

/**
 * Writes one IKSdkProdRewardDto as three columns. Bind positions 1 to 3 follow the column list.
 */
public final class ProdRewardInsertAdapter extends EntityInsertAdapter {
    /**
     * Held for its prodRewardDetailConverter, which turns the data list into the stored text.
     */
    public final SdkDbDaoImpl database;

    public ProdRewardInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // Through nullif(?, 0), an idAuto of 0 reaches SQLite as NULL, while 11 reaches it as 11.
        return "INSERT OR REPLACE INTO `ik_prod_reward_config` (`idAuto`,`label`,`data`) VALUES (nullif(?, 0),?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        // An entity of another type throws a ClassCastException at this cast.
        IKSdkProdRewardDto dto = (IKSdkProdRewardDto) entity;
        statement.bindLong(1, dto.getIdAuto());
        if (dto.getLabel() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, dto.getLabel());
        }
        String dataJson = this.database.prodRewardDetailConverter.fromList(dto.getData());
        // A null converter result leaves the data column NULL.
        if (dataJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, dataJson);
        }
    }
}
