/*
 * Wraps the DAO of the shared StickerDB. Reads go through one LiveData created at construction.
 * Inserts and updates each run on a new AsyncTask, because Room rejects database writes on the
 * main thread by default.
 */
package com.renlefen.gifraja.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.renlefen.gifraja.model.sticker_packs;

public class RoomRepo {
    private StickerPackDao mStickerDao;
    private LiveData<sticker_packs> mStickerPacks;

    public RoomRepo(Context context) {
        StickerDB stickerDB = StickerDB.getInstance(context);
        mStickerDao = stickerDB.stickerPackDao();
        // One LiveData is built here and handed to every caller. It queries only while observed
        // and refreshes after writes to the table.
        mStickerPacks = mStickerDao.getAll();
    }

    public LiveData<sticker_packs> getmStickerPacks() {
        return mStickerPacks;
    }

    public void insertStickerPacks(sticker_packs stickerPack) {
        // Returns at once; the write finishes later on a background thread, and observers of
        // getmStickerPacks see it then.
        new insertAsyncTask().execute(stickerPack);
    }

    public void updateStickerPacks(sticker_packs stickerPack) {
        new updateAsyncTask().execute(stickerPack);
    }


    private class insertAsyncTask extends AsyncTask<sticker_packs, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        @Override
        protected Void doInBackground(sticker_packs... stickerPacks) {
            // Only the first argument is written; the callers above always pass exactly one.
            mStickerDao.insert(stickerPacks[0]);
            return null;
        }
    }

    private class updateAsyncTask extends AsyncTask<sticker_packs, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        @Override
        protected Void doInBackground(sticker_packs... stickerPacks) {
            // An update whose id matches no row changes nothing and raises no error.
            mStickerDao.update(stickerPacks[0]);
            return null;
        }
    }
}
