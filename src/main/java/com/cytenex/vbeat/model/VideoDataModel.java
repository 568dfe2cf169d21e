/*
 * Holds one video's fields for the video lists, with getters and setters, a copy constructor and a
 * newest-first comparator. The copy constructor takes the four constructor fields and then copies
 * seen, recentlyAdded and lastPosition, which are otherwise filled only through setters.
 */
package com.cytenex.vbeat.model;

import java.util.Comparator;
import java.util.Date;

/**
 * One video file with the flags the lists and the database keep for it. lastPosition is the
 * resume point in ms.
 */
public class VideoDataModel {
    private String name;
    private String path;
    private String duration;
    private Date date;
    private boolean seen;
    private boolean recentlyAdded;
    private int lastPosition;

    public VideoDataModel() {
    }

    public VideoDataModel(VideoDataModel other) {
        // Any field added later must also be copied below, or copies will lose it.
        this(other.name, other.path, other.duration, other.date);
        seen = other.seen;
        recentlyAdded = other.recentlyAdded;
        lastPosition = other.lastPosition;
    }

    public VideoDataModel(String name, String path, String duration, Date date) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.date = date;
    }

    /**
     * Newest first; a video without a date goes last.
     */
    public static Comparator<VideoDataModel> VideoDateComparator = new Comparator<VideoDataModel>() {
        @Override
        public int compare(VideoDataModel a, VideoDataModel b) {
            // When either date is null, two nulls compare equal, a null in a gives 1 so it sorts
            // after b, and a null in b gives -1. This keeps compareTo from ever being called on
            // null.
            if (a.getDate() == null || b.getDate() == null)
                return a.getDate() == b.getDate() ? 0 : (a.getDate() == null ? 1 : -1);
            // The arguments are swapped to give descending order, so a newer a compares as
            // negative and comes first.
            return b.getDate().compareTo(a.getDate());
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean getSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setRecentlyAdded(boolean recentlyAdded) {
        this.recentlyAdded = recentlyAdded;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }
}
