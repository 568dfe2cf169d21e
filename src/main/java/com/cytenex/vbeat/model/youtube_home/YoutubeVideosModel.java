/*
 * Gson maps one video object of the backend's JSON onto the annotated fields by key; the nested
 * "stats" object becomes a YoutubeVideoStats. The two fields without annotations carry playback
 * state that never comes from the backend, and a new object starts with 0 and false for them. Mind
 * the two units: durationInSec is in seconds, while currentPostion is in milliseconds.
 */
package com.cytenex.vbeat.model.youtube_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One online video, its duration in seconds. currentPostion (ms) and
 * inHistory are kept on this device only.
 */
public class YoutubeVideosModel {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * The JSON key is "video_id", not "videoId".
     */
    @SerializedName("video_id")
    @Expose
    private String videoId;
    @SerializedName("published_at")
    @Expose
    private String publishedAt;
    /**
     * Fed from the key "duration"; boxed, so a video sent without it leaves null.
     */
    @SerializedName("duration")
    @Expose
    private Integer durationInSec;
    /**
     * Milliseconds, so a full song of 180 s ends at 180000, against a durationInSec of 180.
     */
    private int currentPostion;
    /**
     * Its getter is getInHistory, not isInHistory.
     */
    private boolean inHistory;
    /**
     * Null when the backend sends no "stats" object, so callers check it before reading a count.
     */
    @SerializedName("stats")
    @Expose
    private YoutubeVideoStats stats;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public Integer getDurationInSec() {
        return durationInSec;
    }

    public void setDurationInSec(Integer durationInSec) {
        this.durationInSec = durationInSec;
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }

    public boolean getInHistory() {
        return inHistory;
    }

    public void setInHistory(boolean inHistory) {
        this.inHistory = inHistory;
    }

    public YoutubeVideoStats getStats() {
        return stats;
    }

    public void setStats(YoutubeVideoStats stats) {
        this.stats = stats;
    }
}
