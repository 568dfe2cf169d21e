/*
 * Gson data holder for one category: id, text, image and playlists are read from the JSON keys
 * named in their annotations, while the video list and trending flag are filled only through their
 * setters.
 */
package com.cytenex.vbeat.model.youtube_home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YoutubeCategoriesModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("playlists")
    @Expose
    private List<YoutubePlaylistModel> playlists;
    private List<YoutubeVideosModel> videos;
    /**
     * Starts false, so a category parsed from JSON is not trending until setTrending(true) is
     * called.
     */
    private boolean isTrending = false;

    public List<YoutubeVideosModel> getVideos() {
        return videos;
    }

    public void setVideos(List<YoutubeVideosModel> videos) {
        this.videos = videos;
    }

    public boolean isTrending() {
        return isTrending;
    }

    public void setTrending(boolean trending) {
        isTrending = trending;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<YoutubePlaylistModel> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<YoutubePlaylistModel> playlists) {
        this.playlists = playlists;
    }

}
