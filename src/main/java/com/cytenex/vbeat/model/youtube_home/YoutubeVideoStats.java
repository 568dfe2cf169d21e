/*
 * Gson fills the five counts from snake_case JSON keys, such as "view_count" into viewCount. Every
 * count is a String, so a caller parses it before doing arithmetic, and any key missing from the
 * JSON leaves its field null.
 */
package com.cytenex.vbeat.model.youtube_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counts of one video, as the backend sends them.
 */
public class YoutubeVideoStats {
    /**
     * Held as text, so an absent count is null, not 0.
     */
    @SerializedName("view_count")
    @Expose
    private String viewCount;
    @SerializedName("like_count")
    @Expose
    private String likeCount;
    @SerializedName("dislike_count")
    @Expose
    private String dislikeCount;
    /**
     * Favourite and comment counts are parsed here too, though YoutubeNotificationModel keeps only
     * views, likes and dislikes.
     */
    @SerializedName("favorite_count")
    @Expose
    private String favoriteCount;
    @SerializedName("comment_count")
    @Expose
    private String commentCount;

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}
