package com.renlefen.gifraja.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renlefen.gifraja.data.QueryDB;
import com.renlefen.gifraja.model.sticker_packs;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StickerViewModel extends ViewModel {
    /**
     * The root reference, so the whole database is read as one sticker_packs, shared by all
     * instances.
     */
    private static final DatabaseReference DB_REFERENCE =
            FirebaseDatabase.getInstance().getReference();

    private final MediatorLiveData<sticker_packs> stickerPacksLiveData = new MediatorLiveData<>();
    private final QueryDB liveData = new QueryDB(DB_REFERENCE);
    /** One thread, so snapshots are posted in the order they came. */
    private static final Executor CONVERTER = Executors.newSingleThreadExecutor();

    public StickerViewModel() {
        // Source callbacks run on the main thread, so the snapshot is converted on the converter
        // thread and postValue hands the result back; a null snapshot queues behind earlier ones.
        stickerPacksLiveData.addSource(liveData,snapshot -> {
            if(snapshot != null){
                CONVERTER.execute(() -> stickerPacksLiveData.postValue(snapshot.getValue(sticker_packs.class)));
            }
            else {CONVERTER.execute(() -> stickerPacksLiveData.postValue(null));}
        });
    }
    public LiveData<sticker_packs> getDataSnapShotLiveData() { return stickerPacksLiveData;}

}
