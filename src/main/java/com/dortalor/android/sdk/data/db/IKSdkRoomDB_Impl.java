/*
 * Concrete Room database built over 23 SDK tables. It supplies Room with an open delegate, an
 * invalidation tracker that watches every table, empty type-converter and auto-migration setup,
 * and one lazily built SdkDbDaoImpl that all callers share.
 */
package com.dortalor.android.sdk.data.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegateMarker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import com.dortalor.sdk.ik_sdk.storage.SdkDbDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IKSdkRoomDB_Impl extends IKSdkRoomDB {
  /**
   * Volatile so that the unlocked read in commonAdsDao sees a DAO that another thread has fully
   * published; it stays null until the first request.
   */
  public volatile SdkDbDaoImpl _sdkDbDaoImpl;

  @Override
  @NonNull
  public RoomOpenDelegateMarker createOpenDelegate() {
    return new IKSdkRoomOpenDelegate(this);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty. The names that follow are
    // the tables whose writes notify observers, and they must match the list in clearAllTables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ik_sdk_user_billing_config","ik_sdk_data_o_lc","ik_prod_first_config","ik_sdk_open_config","ik_sdk_banner_config","ik_sdk_native_config","ik_sdk_default_config","ik_sdk_reward_config","ik_sdk_inter_config","ik_prod_open_config","ik_prod_widget_config","ik_prod_inter_config","ik_prod_reward_config","ik_sdk_gk","ik_sdk_custom_ncl_config","ik_sdk_mrec_config","ik_sdk_banner_inline_config","ik_sdk_banner_cl_config","ik_sdk_native_fs_config","ik_sdk_audio_icon","ik_sdk_banner_cl_custom","ik_sdk_reward_inter_config","ik_sdk_hp5_config");
  }

  @Override
  public void clearAllTables() {
    // Empties the same 23 tables that the invalidation tracker watches, so a new table must be
    // added to both lists.
    performClear(false, "ik_sdk_user_billing_config","ik_sdk_data_o_lc","ik_prod_first_config","ik_sdk_open_config","ik_sdk_banner_config","ik_sdk_native_config","ik_sdk_default_config","ik_sdk_reward_config","ik_sdk_inter_config","ik_prod_open_config","ik_prod_widget_config","ik_prod_inter_config","ik_prod_reward_config","ik_sdk_gk","ik_sdk_custom_ncl_config","ik_sdk_mrec_config","ik_sdk_banner_inline_config","ik_sdk_banner_cl_config","ik_sdk_native_fs_config","ik_sdk_audio_icon","ik_sdk_banner_cl_custom","ik_sdk_reward_inter_config","ik_sdk_hp5_config");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records that the DAO needs no type converters.
    _typeConvertersMap.put(IKSdkDbDAO.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migrations are declared, so this set and the list in getAutoMigrations are both
    // returned empty.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * The open delegate is a class of its own here, so it starts the invalidation tracker on each opened connection
   * through this method (RoomDatabase's own method is protected).
   */
  void initInvalidationTracker(@NonNull final SQLiteConnection connection) {
    internalInitInvalidationTracker(connection);
  }

  @Override
  public IKSdkDbDAO commonAdsDao() {
    // Fast path without the lock once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from each building a DAO.
    if (_sdkDbDaoImpl != null) {
      return _sdkDbDaoImpl;
    } else {
      synchronized(this) {
        if(_sdkDbDaoImpl == null) {
          _sdkDbDaoImpl = new SdkDbDaoImpl(this);
        }
        return _sdkDbDaoImpl;
      }
    }
  }
}
