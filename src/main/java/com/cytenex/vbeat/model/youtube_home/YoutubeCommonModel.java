/*
 * Gson envelope for one server response: a status flag, a data string, category playlists, videos,
 * a banner and two Integer lists, any of which stays null when its key is missing from the JSON.
 */
package com.cytenex.vbeat.model.youtube_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeCommonModel {
    @SerializedName("data")
    @Expose
    private String data;
    /**
     * The JSON key "return" is a Java keyword, hence the underscore; being a Boolean, it is null
     * when the key is absent, so unboxing it straight into a boolean throws NullPointerException.
     */
    @SerializedName("return")
    @Expose
    private Boolean _return;
    /**
     * Each element is parsed as a YoutubeCategoriesModel in the same pass, so its nested playlists
     * arrive filled as well.
     */
    @SerializedName("categories_playlists")
    @Expose
    private List<YoutubeCategoriesModel> categories_playlists = null;
    /**
     * Read from the JSON key "videos" even though the field and accessors say playlist_videos;
     * renaming the field must keep this annotation value.
     */
    @SerializedName("videos")
    @Expose
    private List<YoutubeVideosModel> playlist_videos = null;
    @SerializedName("banner")
    @Expose
    private String banner = null;
    /**
     * These lists, like the others, stay null when the response omits them, so callers must
     * null-check before iterating.
     */
    @SerializedName("subscribed_playlists")
    @Expose
    private List<Integer> subscribed_playlists = null;
    @SerializedName("preferences")
    @Expose
    private List<Integer> preferences = null;


    public List<Integer> getSubscribed_playlists() {
        return subscribed_playlists;
    }

    public List<Integer> getPreferences() {
        return preferences;
    }

    public void setPreferences(List<Integer> preferences) {
        this.preferences = preferences;
    }

    public void setSubscribed_playlists(List<Integer> subscribed_playlists) {
        this.subscribed_playlists = subscribed_playlists;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean get_return() {
        return _return;
    }

    public void set_return(Boolean _return) {
        this._return = _return;
    }


    public List<YoutubeCategoriesModel> getCategories_playlists() {
        return categories_playlists;
    }

    public void setCategories_playlists(List<YoutubeCategoriesModel> categories_playlists) {
        this.categories_playlists = categories_playlists;
    }

    public List<YoutubeVideosModel> getPlaylist_videos() {
        return playlist_videos;
    }

    public void setPlaylist_videos(List<YoutubeVideosModel> playlist_videos) {
        this.playlist_videos = playlist_videos;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
