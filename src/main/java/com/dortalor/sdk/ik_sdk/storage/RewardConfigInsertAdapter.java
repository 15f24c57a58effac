package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto;

/**
 * Turns reward-ad config entities into rows of ik_sdk_reward_config for Room's insert adapter.
 * createQuery and bind must agree on the order of the five placeholders. Null fields are written
 * as SQL NULL, and the adapter list is stored as text from the shared SdkDbDaoImpl's converter.
 */
public final class RewardConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public RewardConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // An id of 0 maps to NULL through nullif, so the row gets a new key; for example, an id of
        // 3 replaces row 3 if it exists.
        return "INSERT OR REPLACE INTO `ik_sdk_reward_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkRewardDto iKSdkRewardDto = (IKSdkRewardDto) entity;
        statement.bindLong(1, iKSdkRewardDto.getIdAuto());
        if (iKSdkRewardDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkRewardDto.getLoadMode());
        }
        if (iKSdkRewardDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkRewardDto.getMaxQueue().intValue());
        }
        if (iKSdkRewardDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkRewardDto.getLabel());
        }
        // If the converter yields null, column 5 is bound as NULL rather than as text.
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkRewardDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
