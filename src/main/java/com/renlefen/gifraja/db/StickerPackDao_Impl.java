/*
 * Implements StickerPackDao over the sticker_packs table. Inserts and updates each run in their
 * own transaction through prepared adapters. These bind the id and the pack list, serialized to
 * JSON by ConvertersCustom. getAll returns LiveData that computes on the query executor and
 * registers a weak table observer on its first compute. Any later insert or update invalidates it,
 * so the query runs again. Only the first row of the result becomes a sticker_packs; an empty
 * table gives null.
 */
package com.renlefen.gifraja.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.renlefen.gifraja.model.StickerPack;
import com.renlefen.gifraja.model.sticker_packs;

import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StickerPackDao_Impl implements StickerPackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfsticker_packs;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfsticker_packs;

  public StickerPackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfsticker_packs = new EntityInsertionAdapter<sticker_packs>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sticker_packs`(`id`,`sticker_packs`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, sticker_packs value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // A null JSON result is bound as SQL NULL; any other result is stored as text in the
        // second column.
        _tmp = ConvertersCustom.formsticker_packs(value.getSticker_packs());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfsticker_packs = new EntityDeletionOrUpdateAdapter<sticker_packs>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sticker_packs` SET `id` = ?,`sticker_packs` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, sticker_packs value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = ConvertersCustom.formsticker_packs(value.getSticker_packs());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The id is bound twice, as the new value and in the WHERE clause, so a row is matched and
        // rewritten by its own id.
        stmt.bindLong(3, value.getId());
      }
    };
  }

  @Override
  public void insert(sticker_packs stickerPack) {
    __db.beginTransaction();
    try {
      // The statement commits only if setTransactionSuccessful is reached; an exception skips it,
      // and endTransaction then rolls the write back.
      __insertionAdapterOfsticker_packs.insert(stickerPack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(sticker_packs stickerPack) {
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so a missing id gives no error.
      __updateAdapterOfsticker_packs.handle(stickerPack);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<sticker_packs> getAll() {
    final String _sql = "SELECT * FROM sticker_packs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<sticker_packs>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected sticker_packs compute() {
        // The observer is created on the first compute, so a LiveData that is never observed
        // registers nothing. The weak registration keeps the tracker from holding the LiveData
        // alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("sticker_packs") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStickerPacks = _cursor.getColumnIndexOrThrow("sticker_packs");
          final sticker_packs _result;
          // Any rows after the first are ignored. For example, a table with ids 1 and 2 yields
          // whichever row the unordered query returns first.
          if(_cursor.moveToFirst()) {
            _result = new sticker_packs();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final List<StickerPack> _tmpSticker_packs;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStickerPacks);
            // A NULL column reaches Gson as a null string, which Gson parses to null, so the pack
            // list can be null.
            _tmpSticker_packs = ConvertersCustom.tosticker_packs(_tmp);
            _result.setSticker_packs(_tmpSticker_packs);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing the statement when the LiveData is finalized returns it to the RoomSQLiteQuery
        // pool it was acquired from.
        _statement.release();
      }
    }.getLiveData();
  }
}
