/*
 * Concrete Room database behind StickerDB. It creates and checks the sticker_packs schema, reports
 * changes to that table to LiveData queries, and hands out one shared DAO. createOpenHelper wraps
 * a RoomOpenHelper delegate. The delegate creates the tables on a new database, drops them when a
 * destructive migration is needed, stores the schema identity hash, and checks that the existing
 * table matches the expected columns. RoomOpenHelper compares the stored hash with the hashes
 * passed to it to decide whether the schema changed.
 */
package com.renlefen.gifraja.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class StickerDB_Impl extends StickerDB {
  private volatile StickerPackDao _stickerPackDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id column is the non-null primary key. The sticker_packs column is nullable text
        // holding the JSON written by ConvertersCustom.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_packs` (`id` INTEGER NOT NULL, `sticker_packs` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, which later opens compare against the
        // expected hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a822efc4321ff7af7e3ecb4888f9640f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app table is dropped; room_master_table stays and gets a fresh hash when the
        // tables are recreated.
        _db.execSQL("DROP TABLE IF EXISTS `sticker_packs`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be set before the invalidation tracker is initialized, so the tracker
        // and the registered callbacks work on the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsSticker_packs = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, type, not-null and primary-key position: id is column 1 of the
        // key, and 0 marks sticker_packs as outside the key.
        _columnsSticker_packs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSticker_packs.put("sticker_packs", new TableInfo.Column("sticker_packs", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker_packs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSticker_packs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSticker_packs = new TableInfo("sticker_packs", _columnsSticker_packs, _foreignKeysSticker_packs, _indicesSticker_packs);
        final TableInfo _existingSticker_packs = TableInfo.read(_db, "sticker_packs");
        // A schema that differs in any column, foreign key or index stops the open with both
        // descriptions, so no queries run against a mismatched table.
        if (! _infoSticker_packs.equals(_existingSticker_packs)) {
          throw new IllegalStateException("Migration didn't properly handle sticker_packs(com.renlefen.gifraja.model.sticker_packs).\n"
                  + " Expected:\n" + _infoSticker_packs + "\n"
                  + " Found:\n" + _existingSticker_packs);
        }
      }
    }, "a822efc4321ff7af7e3ecb4888f9640f", "b1e4381c284c296e23811efb1a386a0a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watching sticker_packs lets the getAll LiveData rerun its query after any insert or update.
    return new InvalidationTracker(this, "sticker_packs");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sticker_packs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint moves WAL contents into the main file first. VACUUM then shrinks it, but
      // only when no outer transaction is open, because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StickerPackDao stickerPackDao() {
    // The volatile field is checked again inside the lock, so concurrent first calls still create
    // only one DAO.
    if (_stickerPackDao != null) {
      return _stickerPackDao;
    } else {
      synchronized(this) {
        if(_stickerPackDao == null) {
          _stickerPackDao = new StickerPackDao_Impl(this);
        }
        return _stickerPackDao;
      }
    }
  }
}
