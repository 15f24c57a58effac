/*
 * Declares to the Room runtime the SQLite schema of the SDK's local store: twenty-three tables
 * plus room_master_table, which holds the identity hash. Room calls createAllTables on a new
 * database, dropAllTables when it discards one, onPreMigrate and onPostMigrate around migrations,
 * onValidateSchema to compare the tables on disk with the expected layout, and onOpen once a
 * connection is ready. Every table appears three times: in a CREATE statement, in a DROP statement
 * and in a validation block. A change to one table's layout must be made in all three places, or
 * validation rejects the database when it is opened.
 */
package com.dortalor.android.sdk.data.db;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLite;

import com.dortalor.sdk.ik_sdk.storage.RoomTableInfoHelper;
import com.dortalor.sdk.ik_sdk.storage.TableInfoMismatchFormatter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The unchecked suppression covers the whole class, so an unchecked generic use added anywhere in
 * it will raise no compiler warning.
 */
@SuppressWarnings("unchecked")
public final class IKSdkRoomOpenDelegate extends RoomOpenDelegate {
    /**
     * Kept only so onOpen can hand each opened connection to database.initInvalidationTracker; no
     * other method here reads it.
     */
    public final @NonNull IKSdkRoomDB_Impl database;

    public IKSdkRoomOpenDelegate(@NonNull IKSdkRoomDB_Impl database) {
        // The arguments are the schema version 408, the identity hash and the legacy identity
        // hash. On open, Room compares the hash stored in room_master_table with these.
        // createAllTables writes the first literal into that table, so the two copies of that
        // string must change together or an existing database fails the identity check.
        super(408, "8ec4afb944caabdf932547187821713f", "7f8622a090d7645a843c5f3208719438");
        this.database = database;
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so running this on a database that already
     * holds some of the tables adds only the absent ones. Existing tables keep their rows and
     * their old layout, even if that layout differs from the statement. No statement has a
     * REFERENCES clause, so the tables may be created in any order. The only ordering rule is that
     * the room_master_table insert must come after that table's CREATE.
     */
    @Override
    public final void createAllTables(@NonNull SQLiteConnection connection) {
        // This is the only table keyed by a caller-supplied TEXT value instead of an autoincrement
        // integer. Both columns are NOT NULL, and a second row with an orderId already present
        // breaks the primary key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_user_billing_config` (`orderId` TEXT NOT NULL, `endDate` TEXT NOT NULL, PRIMARY KEY(`orderId`))");
        // Apart from ik_sdk_user_billing_config, this is the only table with a NOT NULL column
        // besides its key: validDate. Its other five columns match the shared loadMode, maxQueue,
        // label and adapters layout.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_data_o_lc` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `validDate` TEXT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        // Holds fifteen columns. Each must match, in name, declared type and nullability, an entry
        // of the fifteen-slot map that onValidateSchema builds for ik_prod_first_config. Adding a
        // column here without adding it there makes every fresh database fail validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_prod_first_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `adFormat` TEXT, `adNetwork` TEXT, `backupAdFormat` TEXT, `backupAdEnable` INTEGER, `timeOut` INTEGER, `timeExtend` INTEGER, `timeReload` INTEGER, `timeOutSoon` INTEGER, `timeOutWaitLoading` INTEGER, `enableTimeOutWaitLoading` INTEGER, `disableAd` INTEGER, `disableDataLocal` INTEGER, `enableBid` INTEGER, `customLabel` TEXT)");
        // This is the first of twelve tables that have exactly the five columns idAuto, loadMode,
        // maxQueue, label and adapters. The layout is written out again in each statement rather
        // than shared, so a column added to one of them does not reach the others.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_open_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_banner_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_native_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        // idAuto is declared without NOT NULL here and in ik_sdk_gk, unlike in every other
        // autoincrement table. The validation block for this table therefore expects not-null
        // false for idAuto, and the two must stay in step.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_default_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT, `adConfigs` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_reward_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_inter_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        // This is the first of six tables with the three-column layout idAuto, label, data. The
        // others are ik_prod_widget_config, ik_prod_inter_config, ik_prod_reward_config,
        // ik_sdk_custom_ncl_config and ik_sdk_hp5_config.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_prod_open_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_prod_widget_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_prod_inter_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_prod_reward_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        // Like ik_sdk_default_config, idAuto here has no NOT NULL. All five other columns are
        // nullable TEXT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_gk` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT, `inter` TEXT, `banner` TEXT, `nativeAd` TEXT, `open` TEXT, `reward` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_custom_ncl_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_mrec_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_banner_inline_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_banner_cl_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_native_fs_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_audio_icon` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_banner_cl_custom` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_reward_inter_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `loadMode` TEXT, `maxQueue` INTEGER, `label` TEXT, `adapters` TEXT)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ik_sdk_hp5_config` (`idAuto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT, `data` TEXT)");
        // room_master_table has no counterpart in dropAllTables or in onValidateSchema, so it
        // survives a drop. Its row is rewritten by the next call to this method.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 replaces the existing row when this method runs
        // again, so the table keeps one row under that id. The hash literal must equal the first
        // hash given to the constructor.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ec4afb944caabdf932547187821713f')");
    }

    /**
     * Drops each of the twenty-three tables that createAllTables creates and leaves
     * room_master_table in place. IF EXISTS lets it run without error on a database where some
     * tables were never created. A table added to createAllTables but not listed here would keep
     * its rows and old layout through a drop followed by a re-create, because of IF NOT EXISTS.
     */
    @Override
    public final void dropAllTables(@NonNull SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_user_billing_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_data_o_lc`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_prod_first_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_open_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_banner_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_native_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_default_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_reward_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_inter_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_prod_open_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_prod_widget_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_prod_inter_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_prod_reward_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_gk`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_custom_ncl_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_mrec_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_banner_inline_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_banner_cl_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_native_fs_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_audio_icon`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_banner_cl_custom`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_reward_inter_config`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ik_sdk_hp5_config`");
    }

    /**
     * Left empty, so a newly created database holds no rows in any table except room_master_table.
     */
    @Override
    public final void onCreate(@NonNull SQLiteConnection connection) {
    }

    /**
     * Runs on each opened connection. It forwards the connection to
     * database.initInvalidationTracker and does nothing else.
     */
    @Override
    public final void onOpen(@NonNull SQLiteConnection connection) {
        database.initInvalidationTracker(connection);
    }

    /**
     * Before migrations run, this clears the triggers Room uses to keep FTS tables in sync with
     * their content tables. None of the CREATE statements here declares an FTS table.
     */
    @Override
    public final void onPreMigrate(@NonNull SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    /**
     * Empty, so migrations get no follow-up step from this delegate.
     */
    @Override
    public final void onPostMigrate(@NonNull SQLiteConnection connection) {
    }

    /**
     * Checks the twenty-three tables one at a time in a fixed order and returns at the first
     * mismatch. A database with two differing tables therefore reports only the earlier one. For
     * example, if both ik_sdk_banner_config and ik_sdk_hp5_config differ, only
     * ik_sdk_banner_config appears in the message. Each block builds the expected column map and
     * an empty index set, reads the live table with TableInfo.read, and compares the two with
     * equals. room_master_table is not checked.
     */
    @Override
    public final @NonNull RoomOpenDelegate.ValidationResult onValidateSchema(
            @NonNull SQLiteConnection connection) {
        // Each map is sized to the table's column count, here 2. The TableInfo.Column arguments
        // are the name, the declared type, the not-null flag, the primary-key position, the
        // default value and the created-from marker. Position 1 marks the single key column and 0
        // marks every other column. The default is null because no CREATE statement has a DEFAULT
        // clause.
        final Map<String, TableInfo.Column> _columnsIkSdkUserBillingConfig = new HashMap<String, TableInfo.Column>(2);
        // orderId is the key column and is not null, matching "TEXT NOT NULL" and PRIMARY
        // KEY(`orderId`) in its CREATE statement.
        _columnsIkSdkUserBillingConfig.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1, null, 1));
        // The last column of each table is passed to RoomTableInfoHelper.putColumnAndNewSet
        // instead of being put directly, and the set it returns serves as the expected foreign
        // keys. The expected column map matches the CREATE statement only if that call adds
        // endDate to the map.
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkUserBillingConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkUserBillingConfig, "endDate", new TableInfo.Column("endDate", "TEXT", true, 0, null, 1), 0);
        // The expected index set is empty, matching the fact that no CREATE INDEX statement is
        // ever run.
        final Set<TableInfo.Index> _indicesIkSdkUserBillingConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkUserBillingConfig = new TableInfo("ik_sdk_user_billing_config", _columnsIkSdkUserBillingConfig, _foreignKeysIkSdkUserBillingConfig, _indicesIkSdkUserBillingConfig);
        // Reads the live table's columns, foreign keys and indices through the same connection. A
        // table absent from the database reads back with no columns and so fails the comparison.
        final TableInfo _existingIkSdkUserBillingConfig = TableInfo.read(connection, "ik_sdk_user_billing_config");
        // equals compares the expected description with the live one, so any difference in a
        // column's nullability or key position counts as a mismatch. For example, an endDate
        // created without NOT NULL reads back with not-null false and fails here.
        if (!_infoIkSdkUserBillingConfig.equals(_existingIkSdkUserBillingConfig)) {
            // The prefix names the table and, in parentheses, a class. The formatter combines it
            // with the expected description, the "Found" label and the live description into the
            // failure text returned with false.
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_user_billing_config(com.dortalor.android.sdk.data.dto.sdk.data.UserBillingDetail).\n Expected:\n",
                    _infoIkSdkUserBillingConfig, "\n Found:\n", _existingIkSdkUserBillingConfig));
        }
        // Six slots: idAuto is the key and not null, and validDate is not null. loadMode, maxQueue
        // and label are nullable, and adapters goes through the helper. If a device's copy had
        // validDate without NOT NULL, its not-null flag would read false and this block would
        // return a failure naming ik_sdk_data_o_lc.
        final Map<String, TableInfo.Column> _columnsIkSdkDataOLc = new HashMap<String, TableInfo.Column>(6);
        _columnsIkSdkDataOLc.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkDataOLc.put("validDate", new TableInfo.Column("validDate", "TEXT", true, 0, null, 1));
        _columnsIkSdkDataOLc.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkDataOLc.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkDataOLc.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        // adapters is the sixth column; as in every block, only its entry goes through the helper.
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkDataOLc = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkDataOLc, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkDataOLc = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkDataOLc = new TableInfo("ik_sdk_data_o_lc", _columnsIkSdkDataOLc, _foreignKeysIkSdkDataOLc, _indicesIkSdkDataOLc);
        final TableInfo _existingIkSdkDataOLc = TableInfo.read(connection, "ik_sdk_data_o_lc");
        if (!_infoIkSdkDataOLc.equals(_existingIkSdkDataOLc)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_data_o_lc(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkDataOpLocalDto).\n Expected:\n",
                    _infoIkSdkDataOLc, "\n Found:\n", _existingIkSdkDataOLc));
        }
        // Fifteen slots: fourteen columns are put directly and the fifteenth, customLabel, goes
        // through the helper. Only idAuto is not null, so a live column gaining NOT NULL would
        // fail the comparison just as a missing column would.
        final Map<String, TableInfo.Column> _columnsIkProdFirstConfig = new HashMap<String, TableInfo.Column>(15);
        _columnsIkProdFirstConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkProdFirstConfig.put("adFormat", new TableInfo.Column("adFormat", "TEXT", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("adNetwork", new TableInfo.Column("adNetwork", "TEXT", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("backupAdFormat", new TableInfo.Column("backupAdFormat", "TEXT", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("backupAdEnable", new TableInfo.Column("backupAdEnable", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("timeOut", new TableInfo.Column("timeOut", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("timeExtend", new TableInfo.Column("timeExtend", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("timeReload", new TableInfo.Column("timeReload", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("timeOutSoon", new TableInfo.Column("timeOutSoon", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("timeOutWaitLoading", new TableInfo.Column("timeOutWaitLoading", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("enableTimeOutWaitLoading", new TableInfo.Column("enableTimeOutWaitLoading", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("disableAd", new TableInfo.Column("disableAd", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("disableDataLocal", new TableInfo.Column("disableDataLocal", "INTEGER", false, 0, null, 1));
        _columnsIkProdFirstConfig.put("enableBid", new TableInfo.Column("enableBid", "INTEGER", false, 0, null, 1));
        // customLabel is the last column of the CREATE statement and takes the helper path, so the
        // helper's returned set becomes this table's expected foreign keys.
        final Set<TableInfo.ForeignKey> _foreignKeysIkProdFirstConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkProdFirstConfig, "customLabel", new TableInfo.Column("customLabel", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkProdFirstConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkProdFirstConfig = new TableInfo("ik_prod_first_config", _columnsIkProdFirstConfig, _foreignKeysIkProdFirstConfig, _indicesIkProdFirstConfig);
        final TableInfo _existingIkProdFirstConfig = TableInfo.read(connection, "ik_prod_first_config");
        if (!_infoIkProdFirstConfig.equals(_existingIkProdFirstConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_prod_first_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto).\n Expected:\n",
                    _infoIkProdFirstConfig, "\n Found:\n", _existingIkProdFirstConfig));
        }
        // This is the first of the twelve five-column blocks. Only the table name, which is given
        // to both TableInfo and TableInfo.read, and the class named in the message change from
        // block to block. Each block expects idAuto as not-null key 1 and the other four columns
        // as nullable.
        final Map<String, TableInfo.Column> _columnsIkSdkOpenConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkOpenConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkOpenConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkOpenConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkOpenConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkOpenConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkOpenConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkOpenConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkOpenConfig = new TableInfo("ik_sdk_open_config", _columnsIkSdkOpenConfig, _foreignKeysIkSdkOpenConfig, _indicesIkSdkOpenConfig);
        final TableInfo _existingIkSdkOpenConfig = TableInfo.read(connection, "ik_sdk_open_config");
        if (!_infoIkSdkOpenConfig.equals(_existingIkSdkOpenConfig)) {
            // The class named in the message is text only. Changing it alters the failure message
            // but not what is compared.
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_open_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto).\n Expected:\n",
                    _infoIkSdkOpenConfig, "\n Found:\n", _existingIkSdkOpenConfig));
        }
        // Same five-column expectation as ik_sdk_open_config. The table name passed to TableInfo
        // and to TableInfo.read must be the same string, or the expected and live descriptions
        // would carry different names and could never be equal.
        final Map<String, TableInfo.Column> _columnsIkSdkBannerConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkBannerConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkBannerConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkBannerConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkBannerConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkBannerConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkBannerConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkBannerConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkBannerConfig = new TableInfo("ik_sdk_banner_config", _columnsIkSdkBannerConfig, _foreignKeysIkSdkBannerConfig, _indicesIkSdkBannerConfig);
        final TableInfo _existingIkSdkBannerConfig = TableInfo.read(connection, "ik_sdk_banner_config");
        if (!_infoIkSdkBannerConfig.equals(_existingIkSdkBannerConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_banner_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto).\n Expected:\n",
                    _infoIkSdkBannerConfig, "\n Found:\n", _existingIkSdkBannerConfig));
        }
        // Same five-column expectation. ik_sdk_native_config is checked before
        // ik_sdk_default_config, so a database where both differ reports only this one.
        final Map<String, TableInfo.Column> _columnsIkSdkNativeConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkNativeConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkNativeConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkNativeConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkNativeConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkNativeConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkNativeConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkNativeConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkNativeConfig = new TableInfo("ik_sdk_native_config", _columnsIkSdkNativeConfig, _foreignKeysIkSdkNativeConfig, _indicesIkSdkNativeConfig);
        final TableInfo _existingIkSdkNativeConfig = TableInfo.read(connection, "ik_sdk_native_config");
        if (!_infoIkSdkNativeConfig.equals(_existingIkSdkNativeConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_native_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto).\n Expected:\n",
                    _infoIkSdkNativeConfig, "\n Found:\n", _existingIkSdkNativeConfig));
        }
        // Two slots: idAuto and adConfigs, the latter through the helper.
        final Map<String, TableInfo.Column> _columnsIkSdkDefaultConfig = new HashMap<String, TableInfo.Column>(2);
        // idAuto has not-null false but key position 1, because its CREATE statement omits NOT
        // NULL. If NOT NULL were added to the CREATE statement alone, a fresh database would read
        // not-null true for idAuto and this comparison would fail on first open.
        _columnsIkSdkDefaultConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", false, 1, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkDefaultConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkDefaultConfig, "adConfigs", new TableInfo.Column("adConfigs", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkDefaultConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkDefaultConfig = new TableInfo("ik_sdk_default_config", _columnsIkSdkDefaultConfig, _foreignKeysIkSdkDefaultConfig, _indicesIkSdkDefaultConfig);
        final TableInfo _existingIkSdkDefaultConfig = TableInfo.read(connection, "ik_sdk_default_config");
        if (!_infoIkSdkDefaultConfig.equals(_existingIkSdkDefaultConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_default_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBackupAdDto).\n Expected:\n",
                    _infoIkSdkDefaultConfig, "\n Found:\n", _existingIkSdkDefaultConfig));
        }
        // Same five-column expectation, for ik_sdk_reward_config. It is separate from
        // ik_sdk_reward_inter_config, which is checked near the end with the same columns.
        final Map<String, TableInfo.Column> _columnsIkSdkRewardConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkRewardConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkRewardConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkRewardConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkRewardConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkRewardConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkRewardConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkRewardConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkRewardConfig = new TableInfo("ik_sdk_reward_config", _columnsIkSdkRewardConfig, _foreignKeysIkSdkRewardConfig, _indicesIkSdkRewardConfig);
        final TableInfo _existingIkSdkRewardConfig = TableInfo.read(connection, "ik_sdk_reward_config");
        if (!_infoIkSdkRewardConfig.equals(_existingIkSdkRewardConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_reward_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto).\n Expected:\n",
                    _infoIkSdkRewardConfig, "\n Found:\n", _existingIkSdkRewardConfig));
        }
        // Same five-column expectation, for ik_sdk_inter_config. It is separate from
        // ik_prod_inter_config, which uses the three-column label and data layout.
        final Map<String, TableInfo.Column> _columnsIkSdkInterConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkInterConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkInterConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkInterConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkInterConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkInterConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkInterConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkInterConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkInterConfig = new TableInfo("ik_sdk_inter_config", _columnsIkSdkInterConfig, _foreignKeysIkSdkInterConfig, _indicesIkSdkInterConfig);
        final TableInfo _existingIkSdkInterConfig = TableInfo.read(connection, "ik_sdk_inter_config");
        if (!_infoIkSdkInterConfig.equals(_existingIkSdkInterConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_inter_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto).\n Expected:\n",
                    _infoIkSdkInterConfig, "\n Found:\n", _existingIkSdkInterConfig));
        }
        // This is the first of the six three-column blocks. The map holds idAuto as not-null key 1
        // and label as nullable, and data goes through the helper. The map is sized 3 to match.
        final Map<String, TableInfo.Column> _columnsIkProdOpenConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsIkProdOpenConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkProdOpenConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkProdOpenConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkProdOpenConfig, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkProdOpenConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkProdOpenConfig = new TableInfo("ik_prod_open_config", _columnsIkProdOpenConfig, _foreignKeysIkProdOpenConfig, _indicesIkProdOpenConfig);
        final TableInfo _existingIkProdOpenConfig = TableInfo.read(connection, "ik_prod_open_config");
        if (!_infoIkProdOpenConfig.equals(_existingIkProdOpenConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_prod_open_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto).\n Expected:\n",
                    _infoIkProdOpenConfig, "\n Found:\n", _existingIkProdOpenConfig));
        }
        // Same three-column expectation, for ik_prod_widget_config.
        final Map<String, TableInfo.Column> _columnsIkProdWidgetConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsIkProdWidgetConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkProdWidgetConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkProdWidgetConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkProdWidgetConfig, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkProdWidgetConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkProdWidgetConfig = new TableInfo("ik_prod_widget_config", _columnsIkProdWidgetConfig, _foreignKeysIkProdWidgetConfig, _indicesIkProdWidgetConfig);
        final TableInfo _existingIkProdWidgetConfig = TableInfo.read(connection, "ik_prod_widget_config");
        if (!_infoIkProdWidgetConfig.equals(_existingIkProdWidgetConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_prod_widget_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto).\n Expected:\n",
                    _infoIkProdWidgetConfig, "\n Found:\n", _existingIkProdWidgetConfig));
        }
        // Same three-column expectation, for ik_prod_inter_config.
        final Map<String, TableInfo.Column> _columnsIkProdInterConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsIkProdInterConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkProdInterConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkProdInterConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkProdInterConfig, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkProdInterConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkProdInterConfig = new TableInfo("ik_prod_inter_config", _columnsIkProdInterConfig, _foreignKeysIkProdInterConfig, _indicesIkProdInterConfig);
        final TableInfo _existingIkProdInterConfig = TableInfo.read(connection, "ik_prod_inter_config");
        if (!_infoIkProdInterConfig.equals(_existingIkProdInterConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_prod_inter_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto).\n Expected:\n",
                    _infoIkProdInterConfig, "\n Found:\n", _existingIkProdInterConfig));
        }
        // Same three-column expectation, for ik_prod_reward_config, the last of the four ik_prod
        // tables with this layout.
        final Map<String, TableInfo.Column> _columnsIkProdRewardConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsIkProdRewardConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkProdRewardConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkProdRewardConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkProdRewardConfig, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkProdRewardConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkProdRewardConfig = new TableInfo("ik_prod_reward_config", _columnsIkProdRewardConfig, _foreignKeysIkProdRewardConfig, _indicesIkProdRewardConfig);
        final TableInfo _existingIkProdRewardConfig = TableInfo.read(connection, "ik_prod_reward_config");
        if (!_infoIkProdRewardConfig.equals(_existingIkProdRewardConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_prod_reward_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto).\n Expected:\n",
                    _infoIkProdRewardConfig, "\n Found:\n", _existingIkProdRewardConfig));
        }
        // Six slots: idAuto and four TEXT columns are put directly, and reward goes through the
        // helper.
        final Map<String, TableInfo.Column> _columnsIkSdkGk = new HashMap<String, TableInfo.Column>(6);
        // As in ik_sdk_default_config, idAuto is expected with not-null false because its CREATE
        // statement has no NOT NULL. The inter, banner, nativeAd and open columns are all
        // nullable.
        _columnsIkSdkGk.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", false, 1, null, 1));
        _columnsIkSdkGk.put("inter", new TableInfo.Column("inter", "TEXT", false, 0, null, 1));
        _columnsIkSdkGk.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, 1));
        _columnsIkSdkGk.put("nativeAd", new TableInfo.Column("nativeAd", "TEXT", false, 0, null, 1));
        _columnsIkSdkGk.put("open", new TableInfo.Column("open", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkGk = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkGk, "reward", new TableInfo.Column("reward", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkGk = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkGk = new TableInfo("ik_sdk_gk", _columnsIkSdkGk, _foreignKeysIkSdkGk, _indicesIkSdkGk);
        final TableInfo _existingIkSdkGk = TableInfo.read(connection, "ik_sdk_gk");
        if (!_infoIkSdkGk.equals(_existingIkSdkGk)) {
            // Unlike the other blocks, the class named in this message sits one package level
            // higher. This affects only the text of the failure message.
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_gk(com.dortalor.android.sdk.data.dto.sdk.IKGkAdDto).\n Expected:\n",
                    _infoIkSdkGk, "\n Found:\n", _existingIkSdkGk));
        }
        // Same three-column expectation, for ik_sdk_custom_ncl_config.
        final Map<String, TableInfo.Column> _columnsIkSdkCustomNclConfig = new HashMap<String, TableInfo.Column>(3);
        _columnsIkSdkCustomNclConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkCustomNclConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkCustomNclConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkCustomNclConfig, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkCustomNclConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkCustomNclConfig = new TableInfo("ik_sdk_custom_ncl_config", _columnsIkSdkCustomNclConfig, _foreignKeysIkSdkCustomNclConfig, _indicesIkSdkCustomNclConfig);
        final TableInfo _existingIkSdkCustomNclConfig = TableInfo.read(connection, "ik_sdk_custom_ncl_config");
        if (!_infoIkSdkCustomNclConfig.equals(_existingIkSdkCustomNclConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_custom_ncl_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto).\n Expected:\n",
                    _infoIkSdkCustomNclConfig, "\n Found:\n", _existingIkSdkCustomNclConfig));
        }
        // Same five-column expectation, for ik_sdk_mrec_config.
        final Map<String, TableInfo.Column> _columnsIkSdkMrecConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkMrecConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkMrecConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkMrecConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkMrecConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkMrecConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkMrecConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkMrecConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkMrecConfig = new TableInfo("ik_sdk_mrec_config", _columnsIkSdkMrecConfig, _foreignKeysIkSdkMrecConfig, _indicesIkSdkMrecConfig);
        final TableInfo _existingIkSdkMrecConfig = TableInfo.read(connection, "ik_sdk_mrec_config");
        if (!_infoIkSdkMrecConfig.equals(_existingIkSdkMrecConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_mrec_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkMRECDto).\n Expected:\n",
                    _infoIkSdkMrecConfig, "\n Found:\n", _existingIkSdkMrecConfig));
        }
        // Same five-column expectation, for ik_sdk_banner_inline_config.
        final Map<String, TableInfo.Column> _columnsIkSdkBannerInlineConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkBannerInlineConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkBannerInlineConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkBannerInlineConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkBannerInlineConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkBannerInlineConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkBannerInlineConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkBannerInlineConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkBannerInlineConfig = new TableInfo("ik_sdk_banner_inline_config", _columnsIkSdkBannerInlineConfig, _foreignKeysIkSdkBannerInlineConfig, _indicesIkSdkBannerInlineConfig);
        final TableInfo _existingIkSdkBannerInlineConfig = TableInfo.read(connection, "ik_sdk_banner_inline_config");
        if (!_infoIkSdkBannerInlineConfig.equals(_existingIkSdkBannerInlineConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_banner_inline_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto).\n Expected:\n",
                    _infoIkSdkBannerInlineConfig, "\n Found:\n", _existingIkSdkBannerInlineConfig));
        }
        // Same five-column expectation, for ik_sdk_banner_cl_config. It is distinct from
        // ik_sdk_banner_cl_custom, which is checked later.
        final Map<String, TableInfo.Column> _columnsIkSdkBannerClConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkBannerClConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkBannerClConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkBannerClConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkBannerClConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkBannerClConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkBannerClConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkBannerClConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkBannerClConfig = new TableInfo("ik_sdk_banner_cl_config", _columnsIkSdkBannerClConfig, _foreignKeysIkSdkBannerClConfig, _indicesIkSdkBannerClConfig);
        final TableInfo _existingIkSdkBannerClConfig = TableInfo.read(connection, "ik_sdk_banner_cl_config");
        if (!_infoIkSdkBannerClConfig.equals(_existingIkSdkBannerClConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_banner_cl_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseDto).\n Expected:\n",
                    _infoIkSdkBannerClConfig, "\n Found:\n", _existingIkSdkBannerClConfig));
        }
        // Same five-column expectation, for ik_sdk_native_fs_config.
        final Map<String, TableInfo.Column> _columnsIkSdkNativeFsConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkNativeFsConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkNativeFsConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkNativeFsConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkNativeFsConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkNativeFsConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkNativeFsConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkNativeFsConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkNativeFsConfig = new TableInfo("ik_sdk_native_fs_config", _columnsIkSdkNativeFsConfig, _foreignKeysIkSdkNativeFsConfig, _indicesIkSdkNativeFsConfig);
        final TableInfo _existingIkSdkNativeFsConfig = TableInfo.read(connection, "ik_sdk_native_fs_config");
        if (!_infoIkSdkNativeFsConfig.equals(_existingIkSdkNativeFsConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_native_fs_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto).\n Expected:\n",
                    _infoIkSdkNativeFsConfig, "\n Found:\n", _existingIkSdkNativeFsConfig));
        }
        // Same five-column expectation, for ik_sdk_audio_icon. This table name has no _config
        // suffix, and the string must match its CREATE and DROP statements exactly.
        final Map<String, TableInfo.Column> _columnsIkSdkAudioIcon = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkAudioIcon.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkAudioIcon.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkAudioIcon.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkAudioIcon.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkAudioIcon = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkAudioIcon, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkAudioIcon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkAudioIcon = new TableInfo("ik_sdk_audio_icon", _columnsIkSdkAudioIcon, _foreignKeysIkSdkAudioIcon, _indicesIkSdkAudioIcon);
        final TableInfo _existingIkSdkAudioIcon = TableInfo.read(connection, "ik_sdk_audio_icon");
        if (!_infoIkSdkAudioIcon.equals(_existingIkSdkAudioIcon)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_audio_icon(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAudioIconDto).\n Expected:\n",
                    _infoIkSdkAudioIcon, "\n Found:\n", _existingIkSdkAudioIcon));
        }
        // Same five-column expectation, for ik_sdk_banner_cl_custom.
        final Map<String, TableInfo.Column> _columnsIkSdkBannerClCustom = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkBannerClCustom.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkBannerClCustom.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkBannerClCustom.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkBannerClCustom.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkBannerClCustom = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkBannerClCustom, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkBannerClCustom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkBannerClCustom = new TableInfo("ik_sdk_banner_cl_custom", _columnsIkSdkBannerClCustom, _foreignKeysIkSdkBannerClCustom, _indicesIkSdkBannerClCustom);
        final TableInfo _existingIkSdkBannerClCustom = TableInfo.read(connection, "ik_sdk_banner_cl_custom");
        if (!_infoIkSdkBannerClCustom.equals(_existingIkSdkBannerClCustom)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_banner_cl_custom(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerCollapseCustomDto).\n Expected:\n",
                    _infoIkSdkBannerClCustom, "\n Found:\n", _existingIkSdkBannerClCustom));
        }
        // This is the last of the twelve five-column blocks, for ik_sdk_reward_inter_config.
        final Map<String, TableInfo.Column> _columnsIkSdkRewardInterConfig = new HashMap<String, TableInfo.Column>(5);
        _columnsIkSdkRewardInterConfig.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkRewardInterConfig.put("loadMode", new TableInfo.Column("loadMode", "TEXT", false, 0, null, 1));
        _columnsIkSdkRewardInterConfig.put("maxQueue", new TableInfo.Column("maxQueue", "INTEGER", false, 0, null, 1));
        _columnsIkSdkRewardInterConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkRewardInterConfig = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkRewardInterConfig, "adapters", new TableInfo.Column("adapters", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkRewardInterConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkRewardInterConfig = new TableInfo("ik_sdk_reward_inter_config", _columnsIkSdkRewardInterConfig, _foreignKeysIkSdkRewardInterConfig, _indicesIkSdkRewardInterConfig);
        final TableInfo _existingIkSdkRewardInterConfig = TableInfo.read(connection, "ik_sdk_reward_inter_config");
        if (!_infoIkSdkRewardInterConfig.equals(_existingIkSdkRewardInterConfig)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_reward_inter_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto).\n Expected:\n",
                    _infoIkSdkRewardInterConfig, "\n Found:\n", _existingIkSdkRewardInterConfig));
        }
        // This is the last block and uses the three-column layout, for ik_sdk_hp5_config. A
        // mismatch here is reported only when all twenty-two earlier tables matched.
        final Map<String, TableInfo.Column> _columnsIkSdkHp5Config = new HashMap<String, TableInfo.Column>(3);
        _columnsIkSdkHp5Config.put("idAuto", new TableInfo.Column("idAuto", "INTEGER", true, 1, null, 1));
        _columnsIkSdkHp5Config.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        final Set<TableInfo.ForeignKey> _foreignKeysIkSdkHp5Config = RoomTableInfoHelper.putColumnAndNewSet(_columnsIkSdkHp5Config, "data", new TableInfo.Column("data", "TEXT", false, 0, null, 1), 0);
        final Set<TableInfo.Index> _indicesIkSdkHp5Config = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIkSdkHp5Config = new TableInfo("ik_sdk_hp5_config", _columnsIkSdkHp5Config, _foreignKeysIkSdkHp5Config, _indicesIkSdkHp5Config);
        final TableInfo _existingIkSdkHp5Config = TableInfo.read(connection, "ik_sdk_hp5_config");
        if (!_infoIkSdkHp5Config.equals(_existingIkSdkHp5Config)) {
            return new RoomOpenDelegate.ValidationResult(false, TableInfoMismatchFormatter.format("ik_sdk_hp5_config(com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto).\n Expected:\n",
                    _infoIkSdkHp5Config, "\n Found:\n", _existingIkSdkHp5Config));
        }
        // Reached only when each of the twenty-three comparisons found the expected and live
        // tables equal. The null message goes with the successful result.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
