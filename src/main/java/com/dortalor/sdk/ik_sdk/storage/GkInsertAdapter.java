/*
 * Saves one entity holding five per-format ad settings into ik_sdk_gk. bind converts each format's
 * object to text with fromObject on the shared SdkDbDaoImpl's converter and binds the five texts,
 * in order, after the id in the six placeholders. A null from the converter, or a null id, is
 * written as SQL NULL.
 */
package com.dortalor.sdk.ik_sdk.storage;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import com.dortalor.android.sdk.data.dto.sdk.IKGkAdDto;

public final class GkInsertAdapter extends EntityInsertAdapter {
    public final SdkDbDaoImpl database;

    public GkInsertAdapter(SdkDbDaoImpl database) {
        this.database = database;
    }

    @Override // androidx.room.EntityInsertAdapter
    public final String createQuery() {
        // The id is bound as given, without nullif, so 0 is a real key. OR REPLACE overwrites the
        // row when that id already exists.
        return "INSERT OR REPLACE INTO `ik_sdk_gk` (`idAuto`,`inter`,`banner`,`nativeAd`,`open`,`reward`) VALUES (?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertAdapter
    public final void bind(SQLiteStatement statement, Object entity) {
        IKGkAdDto iKGkAdDto = (IKGkAdDto) entity;
        if (iKGkAdDto.getIdAuto() == null) {
            statement.bindNull(1);
        } else {
            statement.bindLong(1, iKGkAdDto.getIdAuto().intValue());
        }
        // fromObject, not fromList, is used because each format column holds one object rather
        // than a list. The five conversions are independent, so one null result leaves the other
        // columns filled.
        String interJson = this.database.adapterDtoConverter.fromObject(iKGkAdDto.getInter());
        if (interJson == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, interJson);
        }
        String bannerJson = this.database.adapterDtoConverter.fromObject(iKGkAdDto.getBanner());
        if (bannerJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, bannerJson);
        }
        String nativeAdJson = this.database.adapterDtoConverter.fromObject(iKGkAdDto.getNativeAd());
        if (nativeAdJson == null) {
            statement.bindNull(4);
        } else {
            statement.bindText(4, nativeAdJson);
        }
        String openJson = this.database.adapterDtoConverter.fromObject(iKGkAdDto.getOpen());
        if (openJson == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, openJson);
        }
        String rewardJson = this.database.adapterDtoConverter.fromObject(iKGkAdDto.getReward());
        if (rewardJson == null) {
            statement.bindNull(6);
        } else {
            statement.bindText(6, rewardJson);
        }
    }
}
