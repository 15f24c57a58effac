/*
 * Turns one audio-icon entity into a row of ik_sdk_audio_icon for Room's insert path: createQuery
 * gives the statement and bind fills its five placeholders in column order. Nullable fields become
 * SQL NULL. The adapter list is stored as text produced by the converter on the shared
 * SdkDbDaoImpl.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto;

public final class AudioIconInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public AudioIconInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // nullif(?, 0) inserts an id of 0 as NULL, which for an integer primary key lets SQLite
        // assign a new key. Any other id, say 7, makes OR REPLACE overwrite row 7.
        return "INSERT OR REPLACE INTO `ik_sdk_audio_icon` (`idAuto`,`loadMode`,`maxQueue`,`label`,`adapters`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKSdkAudioIconDto iKSdkAudioIconDto = (IKSdkAudioIconDto) entity;
        statement.bindLong(1, iKSdkAudioIconDto.getIdAuto());
        if (iKSdkAudioIconDto.getLoadMode() == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, iKSdkAudioIconDto.getLoadMode());
        }
        if (iKSdkAudioIconDto.getMaxQueue() == null) {
            statement.bindNull(3);
        } else {
            statement.bindLong(3, iKSdkAudioIconDto.getMaxQueue().intValue());
        }
        if (iKSdkAudioIconDto.getLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, iKSdkAudioIconDto.getLabel());
        }
        String adaptersJson = this.database.adapterDtoConverter.fromList(iKSdkAudioIconDto.getAdapters());
        if (adaptersJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, adaptersJson);
        }
    }
}
