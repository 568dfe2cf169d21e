package com.cytenex.vbeat.model.youtube_home;

/**
 * How often one category was opened; sent to the backend as a preference.
 */
public class YoutubePrefrencesModel {
    private int id;
    private int count;

    public YoutubePrefrencesModel(int id, int count) {
        this.id = id;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
