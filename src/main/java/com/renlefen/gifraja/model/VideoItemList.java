/*
 * Wraps a list of VideoItem objects, read through its one getter.
 */
package com.renlefen.gifraja.model;

import java.util.List;

public class VideoItemList {
    private List<VideoItem> videoItemList;

    public VideoItemList() {
    }

    public List<VideoItem> getVideoItemList() {
        return videoItemList;
    }
}
