/*
 * Writes one collapsible-banner entity into ik_sdk_banner_cl_custom when Room inserts it.
 * createQuery supplies the SQL, and bind copies the id, load mode, queue size, label and adapter
 * list into its five placeholders by position. The adapter list is converted to text through the
 * converter held on the shared SdkDbDaoImpl.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto;

public final class BannerCollapseCustomInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public BannerCollapseCustomInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // An id of 0 reaches the table as NULL through nullif, so new rows take a generated key; a
        // clashing non-zero id replaces the old row.
        return "INSERT OR REPLACE INTO `ik_sdk_banner_cl_custom` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkBannerCollapseCustomDto iKSdkBannerCollapseCustomDto = (IKSdkBannerCollapseCustomDto) entity;
        statement.bindLong(1, iKSdkBannerCollapseCustomDto.getIdAuto());
        if (iKSdkBannerCollapseCustomDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkBannerCollapseCustomDto.getLoadMode());
        }
        if (iKSdkBannerCollapseCustomDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            // maxQueue is a boxed Integer, so the null test has to come before intValue(); without
            // it, a missing value would throw instead of binding NULL.
            statement.bindLong(3, iKSdkBannerCollapseCustomDto.getMaxQueue().intValue());
        }
        if (iKSdkBannerCollapseCustomDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkBannerCollapseCustomDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkBannerCollapseCustomDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
