package com.renlefen.gifraja.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renlefen.gifraja.data.QueryDB;
import com.renlefen.gifraja.model.VideoItemList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VideoViewModel extends ViewModel {
    /**
     * Static, so every instance of this view model reads the same node.
     */
    private static final DatabaseReference DB_REFERENCE =
            FirebaseDatabase.getInstance().getReference().child("/video_packs");
    // "/video_packs" is the path of the firebase database child

    private final MediatorLiveData<VideoItemList> videoPacksLiveData = new MediatorLiveData<>();
    private final QueryDB liveData = new QueryDB(DB_REFERENCE);
    /** One thread, so snapshots are posted in the order they came. */
    private static final Executor CONVERTER = Executors.newSingleThreadExecutor();

    public VideoViewModel() {
        // Converting a snapshot runs on the converter thread and postValue returns the result
        // there; a null snapshot queues behind earlier ones.
        videoPacksLiveData.addSource(liveData,snapshot -> {
            if(snapshot != null){
                CONVERTER.execute(() -> videoPacksLiveData.postValue(snapshot.getValue(VideoItemList.class)));
            }
            else {CONVERTER.execute(() -> videoPacksLiveData.postValue(null));}
        });
    }
    public LiveData<VideoItemList> getDataSnapShotLiveData() { return videoPacksLiveData;}

}
