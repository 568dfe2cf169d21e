/*
 * Maps one playlist object of the backend's JSON through Gson, with each field tied to its key by
 * @SerializedName. subscribed has neither annotation, so its value comes from this device, and a
 * new object holds false until it is set.
 */
package com.cytenex.vbeat.model.youtube_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One online playlist of a category. subscribed is kept on this device.
 */
public class YoutubePlaylistModel {
    /**
     * Boxed, so a JSON object without "id" leaves null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    private boolean subscribed;
    /**
     * A primitive int, so a missing "videos_count" key reads as 0.
     */
    @SerializedName("videos_count")
    @Expose
    private int videos_count;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getVideos_count() {
        return videos_count;
    }

    public void setVideos_count(int videos_count) {
        this.videos_count = videos_count;
    }
}
