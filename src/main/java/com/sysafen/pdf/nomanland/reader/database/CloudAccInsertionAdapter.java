/*
 * Writes CloudAccDto objects into the cloud_account table through Room's insertion adapter.
 * createQuery gives the INSERT OR REPLACE text with ten placeholders, and bind fills them from one
 * object for each executed insert. The placeholder numbers in bind follow the column list in the
 * query, so the two must change together or values will land in the wrong columns.
 */
package com.sysafen.pdf.nomanland.reader.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysafen.pdf.nomanland.reader.base.dto.CloudAccDto;

public final class CloudAccInsertionAdapter extends EntityInsertionAdapter<CloudAccDto> {
    public CloudAccInsertionAdapter(CommFileDatabase commFileDatabase) {
        super(commFileDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, CloudAccDto cloudAccDto) {
        // Each nullable string getter is checked first, so a null becomes SQL NULL in its slot
        // instead of being passed to bindString.
        if (cloudAccDto.getEmail() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, cloudAccDto.getEmail());
        }
        if (cloudAccDto.getPersonId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, cloudAccDto.getPersonId());
        }
        if (cloudAccDto.getFirstName() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, cloudAccDto.getFirstName());
        }
        if (cloudAccDto.getLastName() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, cloudAccDto.getLastName());
        }
        if (cloudAccDto.getDisplayName() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, cloudAccDto.getDisplayName());
        }
        if (cloudAccDto.getAuthCode() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, cloudAccDto.getAuthCode());
        }
        if (cloudAccDto.getGoogleIdToken2() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, cloudAccDto.getGoogleIdToken2());
        }
        if (cloudAccDto.getPhotoUrl() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, cloudAccDto.getPhotoUrl());
        }
        // The boolean has no null case and is stored as an integer, true as 1 and false as 0. The
        // DAO reads it back by testing for a non-zero value.
        statement.bindLong(9, cloudAccDto.isLastActive() ? 1L : 0L);
        if (cloudAccDto.getCloudType() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, cloudAccDto.getCloudType());
        }
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means that a row colliding on a unique or primary key is deleted and replaced
        // by the new one, instead of the insert failing.
        return "INSERT OR REPLACE INTO `cloud_account` (`email`,`personId`,`firstName`,`lastName`,`displayName`,`authCode`,`googleIdToken2`,`photoUrl`,`isLastActive`,`cloudType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }
}
