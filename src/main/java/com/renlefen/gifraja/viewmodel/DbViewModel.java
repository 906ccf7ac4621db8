/*
 * Wraps a RoomRepo for the UI: the constructor builds the repo from the application and keeps its
 * sticker_packs LiveData, while insert and update pass straight to the repo.
 */
package com.renlefen.gifraja.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.renlefen.gifraja.db.RoomRepo;
import com.renlefen.gifraja.model.sticker_packs;

public class DbViewModel extends AndroidViewModel {
    private RoomRepo roomRepo;
    private LiveData<sticker_packs> stickerPacks;

    public DbViewModel(Application application) {
        super(application);

        roomRepo = new RoomRepo(application);
        // Read once here, so each getStickerPacks call returns this same LiveData.
        stickerPacks = roomRepo.getmStickerPacks();
    }

    public LiveData<sticker_packs> getStickerPacks(){return  stickerPacks;}
    public void insert(sticker_packs stickerPacks1){roomRepo.insertStickerPacks(stickerPacks1);}
    public void update(sticker_packs stickerPacks1){roomRepo.updateStickerPacks(stickerPacks1);}
}
