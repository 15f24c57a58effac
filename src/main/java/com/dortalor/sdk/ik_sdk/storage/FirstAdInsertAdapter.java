/*
 * Room insert adapter for the first-ad config. It stores only scalar fields, so it needs no
 * converter and holds no DAO reference. bind maps each getter to its position through three small
 * helpers, and each helper turns a null field into SQL NULL. OR REPLACE makes a key or unique
 * clash overwrite the existing row.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto;

/**
 * Writes one IKSdkFirstAdDto into ik_prod_first_config. Bind positions 1 to 15 follow the column list; flags are
 * stored as 0/1.
 */
public final class FirstAdInsertAdapter extends EntityInsertAdapter {

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) sends an idAuto of 0 as NULL; any other id, such as 9, goes through
        // unchanged.
        return "INSERT OR REPLACE INTO `ik_prod_first_config` (`idAuto`,`adFormat`,`adNetwork`,`backupAdFormat`,`backupAdEnable`,`timeOut`,`timeExtend`,`timeReload`,`timeOutSoon`,`timeOutWaitLoading`,`enableTimeOutWaitLoading`,`disableAd`,`disableDataLocal`,`enableBid`,`customLabel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        // A wrong entity type fails with a ClassCastException at this cast.
        IKSdkFirstAdDto dto = (IKSdkFirstAdDto) entity;
        statement.bindLong(1, dto.getIdAuto());
        bindText(statement, 2, dto.getAdFormat());
        bindText(statement, 3, dto.getAdNetwork());
        bindText(statement, 4, dto.getBackupAdFormat());
        // Flags keep three states: true, false, and NULL when the DTO field is null.
        bindFlag(statement, 5, dto.getBackupAdEnable());
        bindLong(statement, 6, dto.getTimeOut());
        bindLong(statement, 7, dto.getTimeExtend());
        bindLong(statement, 8, dto.getTimeReload());
        bindLong(statement, 9, dto.getTimeOutSoon());
        bindLong(statement, 10, dto.getTimeOutWaitLoading());
        bindFlag(statement, 11, dto.getEnableTimeOutWaitLoading());
        bindFlag(statement, 12, dto.getDisableAd());
        bindFlag(statement, 13, dto.getDisableDataLocal());
        bindFlag(statement, 14, dto.getEnableBid());
        bindText(statement, 15, dto.getCustomLabel());
    }

    /**
     * Binds NULL for a null string and the text otherwise.
     */
    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) statement.bindNull(index); else statement.bindText(index, value);
    }

    /**
     * The Long is unboxed only after the null check, so a missing time value becomes NULL rather
     * than 0.
     */
    private static void bindLong(SQLiteStatement statement, int index, Long value) {
        if (value == null) statement.bindNull(index); else statement.bindLong(index, value);
    }

    /**
     * A null Boolean becomes NULL. Otherwise true is bound as 1 and false as 0, so a column read
     * back as NULL means the flag was never set.
     */
    private static void bindFlag(SQLiteStatement statement, int index, Boolean value) {
        if (value == null) statement.bindNull(index); else statement.bindLong(index, value ? 1 : 0);
    }
}
