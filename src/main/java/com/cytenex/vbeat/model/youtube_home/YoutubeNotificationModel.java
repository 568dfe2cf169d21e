/*
 * Holds one notice of new content as a plain bean of getters and setters, with no logic and no
 * Gson name mapping on any field. The fields for a new playlist and those for a new video sit side
 * by side in one object, and only newPlaylist tells which kind it is. Boxed Integer fields start
 * as null, while the boolean and int fields start as false and 0, so an unset flag and a real
 * false cannot be told apart.
 */
package com.cytenex.vbeat.model.youtube_home;

/**
 * A stored notice of new content: a new playlist in a watched category (newPlaylist) or a
 * new video in a subscribed playlist.
 */
public class YoutubeNotificationModel {
    /**
     * Boxed, so a notice not yet stored can hold null here instead of 0.
     */
    private Integer id;
    private String title;
    private String description;
    private String thumbnail;
    private boolean newPlaylist;
    private boolean seen;
    /**
     * Boxed as well, so a notice with no category can keep null.
     */
    private Integer categoryID;
    private String videoID;
    /**
     * Views, likes and dislikes are kept as text, like the counts in YoutubeVideoStats, so they
     * must be parsed before any arithmetic.
     */
    private String views;
    private String likes;
    private String dislikes;
    /**
     * Primitive, so an unset count reads as 0, not null.
     */
    private int videos_count;
    /**
     * Whole seconds, by its name; multiply by 1000 before comparing it with a MediaPlayer position
     * in ms.
     */
    private Integer durationInSec;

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

    public boolean isNewPlaylist() {
        return newPlaylist;
    }

    public void setNewPlaylist(boolean newPlaylist) {
        this.newPlaylist = newPlaylist;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDislikes() {
        return dislikes;
    }

    public void setDislikes(String dislikes) {
        this.dislikes = dislikes;
    }

    public int getVideos_count() {
        return videos_count;
    }

    public void setVideos_count(int videos_count) {
        this.videos_count = videos_count;
    }

    public Integer getDurationInSec() {
        return durationInSec;
    }

    public void setDurationInSec(Integer durationInSec) {
        this.durationInSec = durationInSec;
    }
}
