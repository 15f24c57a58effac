/*
 * Abstract Room database that exposes one DAO through commonAdsDao, with a shared volatile
 * instance field and a companion object.
 */
package com.dortalor.android.sdk.data.db;

import androidx.room.RoomDatabase;

import com.dortalor.sdk.ik_sdk.storage.IKSdkRoomDBCompanion;

/**
 * Data tren db
 */
public abstract class IKSdkRoomDB extends RoomDatabase {

    public static volatile IKSdkRoomDB instance;

    public abstract IKSdkDbDAO commonAdsDao();

    public static final IKSdkRoomDBCompanion Companion = new IKSdkRoomDBCompanion();

}
