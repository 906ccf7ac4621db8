/*
 * Holds one video's title, description and URL, each set through its own setter.
 */
package com.renlefen.gifraja.model;

public class VideoItem {
    private String videoTitle;
    private String videoDesc;
    private String videoURL;

    /**
     * The no-arg constructor leaves all three fields null until they are set.
     */
    public VideoItem() {
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }
}
