package com.renlefen.gifraja.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.renlefen.gifraja.data.QueryDB;
import com.renlefen.gifraja.model.VideoItemList;

public class VideoViewModel extends ViewModel {
    /**
     * Static, so every instance of this view model reads the same node.
     */
    private static final DatabaseReference DB_REFERENCE =
            FirebaseDatabase.getInstance().getReference().child("/video_packs");
    // "/video_packs" is the path of the firebase database child

    private final MediatorLiveData<VideoItemList> videoPacksLiveData = new MediatorLiveData<>();
    private final QueryDB liveData = new QueryDB(DB_REFERENCE);

    public VideoViewModel() {
        // Converting a snapshot runs off the main thread and postValue returns the result there;
        // only a null snapshot is set directly.
        videoPacksLiveData.addSource(liveData,snapshot -> {
            if(snapshot != null){
                new Thread(() -> videoPacksLiveData.postValue(snapshot.getValue(VideoItemList.class)))
                        .start();
            }
            else {videoPacksLiveData.setValue(null);}
        });
    }
    public LiveData<VideoItemList> getDataSnapShotLiveData() { return videoPacksLiveData;}

}
