/*
 * Room database implementation for the data_file_dto, recent_file_dto and cloud_account tables and
 * the two DAOs that use them. Room calls createOpenHelper and createInvalidationTracker when it
 * builds the database. After that, each DAO accessor creates its DAO around this database on first
 * use and reuses it. clearAllTables empties all three tables in one transaction and then compacts
 * the file. No type converters, auto-migration specs or auto-migrations are declared.
 */
package com.sysafen.pdf.nomanland.reader.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Collections

@Suppress("UNCHECKED_CAST")
public class CommFileDatabase_Impl : CommFileDatabase() {
  /**
   * Built on the first fileFavoriteDao call; every later call returns this same instance.
   */
  private val _commFileDao: Lazy<CommFileDao> = lazy {
    CommFileDao_Impl(this)
  }

  private val _documentDAO: Lazy<DocumentDAO> = lazy {
    DocumentDAO_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // RoomOpenHelper checks the stored schema against the two hash strings; the delegate starts
    // the invalidation tracker when the database opens.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, CommFileDatabaseOpenDelegate { internalInitInvalidationTracker(it) },
        "74acba433afc5a4c6b942847d40586f3", "8a130acb2f48dd8365fdad89dca3fa91")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the configuration, and the !! throws a NullPointerException if none
    // was set.
    return config.sqliteOpenHelperFactory!!.create(_sqliteConfig)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Changes are tracked only for these three tables; the empty maps mean no shadow tables or
    // views feed into them.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "data_file_dto", "recent_file_dto", "cloud_account")
  }

  public override fun clearAllTables() {
    // Room rejects this call on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `data_file_dto`")
      _db.execSQL("DELETE FROM `recent_file_dto`")
      _db.execSQL("DELETE FROM `cloud_account`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // The checkpoint runs whether or not the deletes succeeded. VACUUM runs only when no outer
      // transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(CommFileDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(DocumentDAO::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun fileFavoriteDao(): CommFileDao = _commFileDao.value

  public override fun cloudDao(): DocumentDAO = _documentDAO.value
}
