package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto;

/**
 * Stores rewarded-interstitial config entities in ik_sdk_reward_inter_config when Room inserts
 * them. bind copies the id, load mode, queue size, label and adapter list into five placeholders,
 * in the same order as the SQL's column list. Absent values become SQL NULL, and the list is
 * serialised by the converter on the shared SdkDbDaoImpl.
 */
public final class RewardInterConfigInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public RewardInterConfigInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) treats an id of 0 as unset so the table can assign one, while OR REPLACE
        // overwrites any row with the same non-zero id.
        return "INSERT OR REPLACE INTO `ik_sdk_reward_inter_config` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkRewardInterDto iKSdkRewardInterDto = (IKSdkRewardInterDto) entity;
        statement.bindLong(1, iKSdkRewardInterDto.getIdAuto());
        if (iKSdkRewardInterDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkRewardInterDto.getLoadMode());
        }
        // maxQueue is a nullable Integer, so it is tested first; unboxing a null would throw
        // before anything is bound.
        if (iKSdkRewardInterDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkRewardInterDto.getMaxQueue().intValue());
        }
        if (iKSdkRewardInterDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkRewardInterDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkRewardInterDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
