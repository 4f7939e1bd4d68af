/*
 * Room implementation for FileDatabase. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates the TransFile and master tables on first open, drops the data on a destructive
 * migration, and checks the table on disk against the expected columns each time the database
 * opens. The identity hash written into room_master_table must equal the one passed to
 * RoomOpenHelper, or opening fails. The invalidation tracker watches TransFile, and
 * getTransFileDao lazily creates one DAO shared by all threads.
 */
package com.ft.texttrans.file;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.transfile.TransFileDao;
import app.data.transfile.TransFileDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's generator gives (Room.databaseBuilder finds it by name).
 * The TransFile table follows the entity's columns in the order TransFileDaoImpl binds them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDatabase_Impl extends FileDatabase {
  // volatile, so the double-checked creation in getTransFileDao hands a fully built DAO to other
  // threads.
  private volatile TransFileDao _transFileDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 2 must equal the @Database version; RoomOpenHelper compares it with the version
    // stored in the file to choose between creating, migrating and a destructive recreate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, types and nullability must match the TableInfo checked below. id
        // autoincrements, and the four INTEGER columns after trans_result are NOT NULL, so every
        // row must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TransFile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `task_id` TEXT, `media_path` TEXT, `txt_path` TEXT, `file_name` TEXT, `trans_result` TEXT, `trans_status` INTEGER NOT NULL, `create_date` INTEGER NOT NULL, `err_code` INTEGER NOT NULL, `task_type` INTEGER NOT NULL)");
        // Room's own table for the schema hash, checked on later opens to detect a schema change
        // made without a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row however often the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'afc3aa2d53cf7ade3d77f26f4c0a9e45')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only TransFile, then notifies the registered callbacks, which is how a destructive
        // fallback reports the lost data.
        db.execSQL("DROP TABLE IF EXISTS `TransFile`");
        // Read into a local so the loop walks one consistent list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Must come before the tracker setup and the callbacks, which rely on mDatabase.
        mDatabase = db;
        // Sets up change tracking on this connection before any callback can query.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // The only entity, TransFile, is not an FTS table, so there are no FTS triggers to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 10, one slot per column.
        final HashMap<String, TableInfo.Column> _columnsTransFile = new HashMap<String, TableInfo.Column>(10);
        // The arguments are name, type, NOT NULL, primary-key position (1 for id, 0 for the rest),
        // default value, and origin.
        _columnsTransFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("task_id", new TableInfo.Column("task_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("media_path", new TableInfo.Column("media_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("txt_path", new TableInfo.Column("txt_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("trans_result", new TableInfo.Column("trans_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("trans_status", new TableInfo.Column("trans_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("create_date", new TableInfo.Column("create_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("err_code", new TableInfo.Column("err_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransFile.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransFile = new TableInfo("TransFile", _columnsTransFile, _foreignKeysTransFile, _indicesTransFile);
        // Reads the table as it exists on disk. If MIGRATION_1_2 added task_type as a nullable
        // INTEGER, the NOT NULL flag would differ here and opening would fail.
        final TableInfo _existingTransFile = TableInfo.read(db, "TransFile");
        // TableInfo equality compares the columns, foreign keys and indices.
        if (!_infoTransFile.equals(_existingTransFile)) {
          // An invalid result makes Room throw, with both the expected and the found schema in the
          // message.
          return new RoomOpenHelper.ValidationResult(false, "TransFile(com.ft.texttrans.model.TransFile).\n"
                  + " Expected:\n" + _infoTransFile + "\n"
                  + " Found:\n" + _existingTransFile);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "afc3aa2d53cf7ade3d77f26f4c0a9e45", "afc3aa2d53cf7ade3d77f26f4c0a9e45");
    // Uses the name from the builder; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TransFile is observed; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TransFile");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since clearing does its disk work synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so a failure leaves the table whole.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TransFile`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log, then VACUUMs to reclaim the freed space; VACUUM cannot
      // run inside a transaction, hence the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters.
    _typeConvertersMap.put(TransFileDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto migrations are declared, so schema changes rely on Migration objects such as
    // MIGRATION_1_2.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public TransFileDao getTransFileDao() {
    // Fast path without locking once the DAO exists.
    if (_transFileDao != null) {
      return _transFileDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing here create only one DAO.
        if(_transFileDao == null) {
          _transFileDao = new TransFileDaoImpl(this);
        }
        return _transFileDao;
      }
    }
  }
}
