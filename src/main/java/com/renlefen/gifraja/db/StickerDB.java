/*
 * Room database with the single sticker_packs table, shared process-wide through a lazily built
 * instance guarded by double-checked locking.
 */
package com.renlefen.gifraja.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.renlefen.gifraja.model.sticker_packs;

@Database(entities = {sticker_packs.class}, version = 1, exportSchema = false)
public abstract class StickerDB extends RoomDatabase {
    public abstract StickerPackDao stickerPackDao();

    private static StickerDB instance;

    public static StickerDB getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerDB.class) {
                if (instance == null) {
                    // The application context keeps the database from holding an activity.
                    // fallbackToDestructiveMigration drops and recreates the tables when the
                    // version changes without a migration, so stored packs are lost in that case.
                    instance = Room.databaseBuilder(context.getApplicationContext(), StickerDB.class, "sticker_db").fallbackToDestructiveMigration().build();
                }
            }
        }

        return instance;
    }
}
