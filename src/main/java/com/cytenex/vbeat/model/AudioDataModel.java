/*
 * Holds one song's fields for the audio lists, with plain getters and setters, a copy constructor
 * and a name comparator for sorting. The copy constructor goes through the full constructor and
 * then copies the three flags that constructor doesn't take. A copy can then be changed without
 * touching the original's fields, though both share the same Date object.
 */
package com.cytenex.vbeat.model;

import android.graphics.Bitmap;

import java.util.Comparator;
import java.util.Date;

/**
 * One song: its file, tags and the flags the lists and the database keep for it. inPlaylist is
 * the favourite flag. The album art argument is not kept: the lists load art from the album id.
 */
public class AudioDataModel {
    private String path;
    private String name;
    private String album;
    private String albumid;
    private String artist;
    private String duration;
    private String genre;
    private boolean inPlaylist;
    private Date date;
    private boolean seen;
    private boolean recentlyAdded;
    private boolean currentlyPlaying;

    public AudioDataModel() {
    }

    public AudioDataModel(AudioDataModel other) {
        // Fields that the full constructor doesn't take are copied after it, so a new field must
        // be added here too or copies will lose it.
        this(other.path, other.name, other.album, null, other.albumid, other.artist, other.duration, other.genre, other.inPlaylist, other.date);
        seen = other.seen;
        recentlyAdded = other.recentlyAdded;
        currentlyPlaying = other.currentlyPlaying;
    }

    /**
     * No argument is checked: any of them, including date, may be null, and each is stored as
     * given.
     */
    public AudioDataModel(String path, String name, String album, Bitmap albumArt, String albumid, String artist, String duration, String genre, boolean inPlaylist, Date date) {
        this.path = path;
        this.name = name;
        this.album = album;
        this.albumid = albumid;
        this.artist = artist;
        this.duration = duration;
        this.genre = genre;
        this.inPlaylist = inPlaylist;
        this.date = date;
    }

    /**
     * Orders songs by name, ignoring letter case.
     */
    public static Comparator<AudioDataModel> SongNameComparator = new Comparator<AudioDataModel>() {
        @Override
        public int compare(AudioDataModel a, AudioDataModel b) {
            // String.valueOf turns a null name into the text "null", so a song without a name
            // sorts as if it were named null instead of throwing.
            return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public boolean getInPlaylist() {
        return inPlaylist;
    }

    public void setInPlaylist(boolean inPlaylist) {
        this.inPlaylist = inPlaylist;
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

    public void setCurrentlyPlaying(boolean currentlyPlaying) {
        this.currentlyPlaying = currentlyPlaying;
    }
}
