/*
 * Room DAO for the sticker_packs table: getAll observes one row as LiveData, insert replaces a row
 * with the same id, and update aborts on a constraint conflict.
 */
package com.renlefen.gifraja.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.renlefen.gifraja.model.sticker_packs;

@Dao
public interface StickerPackDao {
    @Query("SELECT * FROM sticker_packs")
    LiveData<sticker_packs> getAll();

    @Insert(onConflict = REPLACE)
    void insert(sticker_packs stickerPack);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(sticker_packs stickerPack);
}
