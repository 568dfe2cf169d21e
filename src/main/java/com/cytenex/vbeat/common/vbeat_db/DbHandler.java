/*
 * Keeps the app's media library in a local SQLite database. Scanned audio and video records are
 * inserted once per path and flagged as hidden, seen, favourite or recently added using the text
 * "true" or "false", then read back into AudioDataModel and VideoDataModel lists filtered on those
 * flags. Separate tables hold the recent-audio and recent-video path lists and the last played
 * audio queue with a resume offset. Each save wipes its table first, and each load resolves the
 * stored paths against the static lists in MainActivity, so those lists must be filled before a
 * load. Each method other than the constructor fetches a fresh handle from dbHelper into the
 * shared db field, and every path comparison uses a bound argument.
 */
package com.cytenex.vbeat.common.vbeat_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DBStructure.vbeatEntry;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;
import com.cytenex.vbeat.services.ServiceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no cached rows between calls; its only state is the context, the helper created once, and
 * the most recently obtained database handle.
 */
public class DbHandler {

    Context context;
    DBHelper dbHelper;
    /**
     * Reassigned at the start of each method from getWritableDatabase or getReadableDatabase, so
     * it always holds the handle from the latest call rather than one opened in the constructor.
     */
    SQLiteDatabase db;

    /**
     * The stored context lasts for the object's lifetime, but Load_Lastplayed_Audios_FromDatabase
     * uses its own context argument instead of this field.
     */
    public DbHandler(Context context) {
        this.context = context;
        this.dbHelper = new DBHelper(context);
    }

    /**
     * Inserts each audio whose path is not yet in the audios table, so rerunning a scan over the
     * same files adds nothing. Each insert happens before the next item is checked, so a path
     * listed twice in one call is stored once. isFirst is unboxed and must not be null. New rows
     * start out not hidden and not seen. With isFirst true they are also not recently added, so
     * getRecentlyAddedAudios returns none of them. Rows added with isFirst false are flagged true.
     */
    public void Store_New_Audios_InDatabase(List<AudioDataModel> audioDataModelList, Boolean isFirst) {
        db = dbHelper.getWritableDatabase();

        for (int i = 0; i < audioDataModelList.size(); i++) {
            if (!CheckRecordExistsInAudios(audioDataModelList.get(i).getPath())) {
                ContentValues values = new ContentValues();
                values.put(vbeatEntry.AUDIOS_COLUMN_NAME, audioDataModelList.get(i).getName());
                values.put(vbeatEntry.AUDIOS_COLUMN_PATH, audioDataModelList.get(i).getPath());
                values.put(vbeatEntry.AUDIOS_COLUMN_ALBUMID, audioDataModelList.get(i).getAlbumid());
                values.put(vbeatEntry.AUDIOS_COLUMN_ALBUM, audioDataModelList.get(i).getAlbum());
                values.put(vbeatEntry.AUDIOS_COLUMN_ARTIST, audioDataModelList.get(i).getArtist());
                values.put(vbeatEntry.AUDIOS_COLUMN_GENRE, audioDataModelList.get(i).getGenre());
                // Booleans are stored as the text "true" or "false". The queries compare against
                // those literals, and the readers convert them back with Boolean.parseBoolean, so
                // any other stored text reads as false.
                values.put(vbeatEntry.AUDIOS_COLUMN_INFAV, Boolean.toString(audioDataModelList.get(i).getInPlaylist()));
                values.put(vbeatEntry.AUDIOS_COLUMN_DURATION, audioDataModelList.get(i).getDuration());
                // The date is stored in the text form produced by Util.getDateTime.
                // getRecentlyAddedAudios orders by this column, so its newest-first order is an
                // order on that text.
                values.put(vbeatEntry.COLUMN_DATEMODIFIED, Util.getDateTime(audioDataModelList.get(i).getDate()));
                values.put(vbeatEntry.COLUMN_HIDDEN, "false");

                values.put(vbeatEntry.COLUMN_SEEN, "false");

                if (isFirst){
                    values.put(vbeatEntry.COLUMN_RECENTLY_ADDED, "false");
                }
                else {
                    values.put(vbeatEntry.COLUMN_RECENTLY_ADDED, "true");
                }


                // insert row
                db.insert("audios", null, values);
            }
        }
    }

    /**
     * Returns true when at least one row has exactly this path, since moveToFirst succeeds only on
     * a non-empty result. A null path becomes the text "null" through String.valueOf, so it
     * matches only a row stored with that literal path.
     */
    public boolean CheckRecordExistsInAudios(String path) {
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM audios WHERE " + vbeatEntry.AUDIOS_COLUMN_PATH + "=?", new String[]{String.valueOf(path)});
        boolean hasObject = false;
        if (cursor.moveToFirst()) {
            hasObject = true;
        }
        cursor.close();
        return hasObject;
    }


    /**
     * Follows the same rules as the audio insert: one row per new path, a duplicate within the
     * list stored once, not hidden and not seen, and recently added only when isFirst is false.
     * Videos carry no album, artist or genre. The last-position column is not set here;
     * Update_VideoCurrentPosition fills it later.
     */
    public void Store_New_Videos_InDatabase(List<VideoDataModel> videoDataModelList, Boolean isFirst) {
        db = dbHelper.getWritableDatabase();

        for (int i = 0; i < videoDataModelList.size(); i++) {
            if (!CheckRecordExistsInVideos(videoDataModelList.get(i).getPath())) {
                ContentValues values = new ContentValues();
                values.put(vbeatEntry.VIDEOS_COLUMN_NAME, videoDataModelList.get(i).getName());
                values.put(vbeatEntry.VIDEOS_COLUMN_PATH, videoDataModelList.get(i).getPath());
                values.put(vbeatEntry.VIDEOS_COLUMN_DURATION, videoDataModelList.get(i).getDuration());
                values.put(vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED, Util.getDateTime(videoDataModelList.get(i).getDate()));
                values.put(vbeatEntry.COLUMN_HIDDEN, "false");
                values.put(vbeatEntry.COLUMN_SEEN, "false");

                if (isFirst){
                    values.put(vbeatEntry.COLUMN_RECENTLY_ADDED, "false");
                }
                else {
                    values.put(vbeatEntry.COLUMN_RECENTLY_ADDED, "true");
                }


                // insert row
                db.insert(vbeatEntry.VIDEOS_TABLE_NAME, null, values);
            }
        }
    }
    /**
     * Video counterpart of CheckRecordExistsInAudios, matching on the video path column;
     * Store_New_Videos_InDatabase calls it to skip paths it already knows.
     */
    public boolean CheckRecordExistsInVideos(String path) {
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " WHERE " + vbeatEntry.VIDEOS_COLUMN_PATH + "=?", new String[]{String.valueOf(path)});
        boolean hasObject = false;
        if (cursor.moveToFirst()) {
            hasObject = true;
        }
        cursor.close();
        return hasObject;
    }



    /**
     * Marks the row for this path as seen, in the audio or the video table depending on isAudio,
     * which is unboxed and must not be null. The selection uses the audio path column name in both
     * branches. A path with no row changes nothing and raises no error.
     */
    public void Update_NewlyAddedToSeen(String Path, Boolean isAudio) {
        db = dbHelper.getWritableDatabase();
        String selection = vbeatEntry.AUDIOS_COLUMN_PATH + "=?";
        String[] selectionArgs = new String[]{String.valueOf(Path)};
        ContentValues values = new ContentValues();

        values.put(vbeatEntry.COLUMN_SEEN, "true");

        if (isAudio) {
            db.update("audios", values, selection, selectionArgs);
        } else {
            db.update(vbeatEntry.VIDEOS_TABLE_NAME, values, selection, selectionArgs);
        }
    }

    /**
     * Writes "true" or "false" into the favourite column, which getFavourites filters on and the
     * readers map to setInPlaylist. isFav is unboxed, so it must not be null.
     */
    public void Update_MusicFav(String Path, Boolean isFav) {
        db = dbHelper.getWritableDatabase();
        String selection = vbeatEntry.AUDIOS_COLUMN_PATH + "=?";
        ContentValues values = new ContentValues();

        values.put(vbeatEntry.AUDIOS_COLUMN_INFAV, Boolean.toString(isFav));


        db.update("audios", values, selection, new String[]{String.valueOf(Path)});
    }

    /**
     * Issues one delete per list item, matched by exact path. Items whose path is no longer in the
     * table are no-ops, and an empty list deletes nothing.
     */
    public void RemoveDeletedMusicFiles(List<AudioDataModel> audioDataModelList) {
        db = dbHelper.getWritableDatabase();
        for (int i = 0; i < audioDataModelList.size(); i++) {
            String selection = vbeatEntry.AUDIOS_COLUMN_PATH + "=?";
            db.delete("audios", selection, new String[]{String.valueOf(audioDataModelList.get(i).getPath())});
        }
    }
    /**
     * Single-item form of the list overload; it deletes every audio row with this path.
     */
    public void RemoveDeletedMusicFiles(AudioDataModel audioDataModel) {
        db = dbHelper.getWritableDatabase();

            String selection = vbeatEntry.AUDIOS_COLUMN_PATH + "=?";
            db.delete("audios", selection, new String[]{String.valueOf(audioDataModel.getPath())});

    }

    /**
     * Same per-item delete as the audio version, against the video table; paths not present are
     * no-ops.
     */
    public void RemoveDeletedVideoFiles(List<VideoDataModel> videoDataModelList) {
        db = dbHelper.getWritableDatabase();
        for (int i = 0; i < videoDataModelList.size(); i++) {
            String selection = vbeatEntry.VIDEOS_COLUMN_PATH + "=?";
            db.delete(vbeatEntry.VIDEOS_TABLE_NAME, selection, new String[]{String.valueOf(videoDataModelList.get(i).getPath())});
        }
    }
    /**
     * Single-item form of the video list overload, removing every row with this exact path.
     */
    public void RemoveDeletedVideoFiles(VideoDataModel videoDataModel) {
        db = dbHelper.getWritableDatabase();
        String selection = vbeatEntry.VIDEOS_COLUMN_PATH + "=?";
        db.delete(vbeatEntry.VIDEOS_TABLE_NAME, selection, new String[]{String.valueOf(videoDataModel.getPath())});
    }


    /**
     * Stores the playback offset for one video. The video readers load it with getInt into
     * setLastPosition, and only rows with an exactly equal path change.
     */
    public void Update_VideoCurrentPosition(String Path, Integer currentPosition) {
        db = dbHelper.getWritableDatabase();
        String selection = vbeatEntry.VIDEOS_COLUMN_PATH + "=?";
        ContentValues values = new ContentValues();

        values.put(vbeatEntry.VIDEOS_COLUMN_LAST_POSITION, currentPosition);

        db.update(vbeatEntry.VIDEOS_TABLE_NAME, values, selection, new String[]{String.valueOf(Path)});

    }



    /**
     * Hidden rows drop out of every query that requires the hidden column to be "false". That
     * includes getMusicFromPath and getVideoFromPath, which then return null for the path, and the
     * recently added lists. Hidden rows are listed only by getHiddenMusic and getHiddenVideos.
     * Passing false brings a row back everywhere.
     */
    public void HideFile(String Path, Boolean isHidden, Boolean isAudio) {
        db = dbHelper.getWritableDatabase();
        String selection = vbeatEntry.COLUMN_PATH + "=?";
        String[] selectionArgs = new String[]{String.valueOf(Path)};
        ContentValues values = new ContentValues();

        values.put(vbeatEntry.COLUMN_HIDDEN, Boolean.toString(isHidden));

        if (isAudio) {
            db.update("audios", values, selection, selectionArgs);
        } else {
            db.update(vbeatEntry.VIDEOS_TABLE_NAME, values, selection, selectionArgs);
        }
    }



    /**
     * Returns all non-hidden audios. With a positive limit, only the first limit rows by the name
     * column in ascending order are kept; zero or a negative limit means no cap. Either way the
     * list is then re-sorted with SongNameComparator, so the SQL ordering only decides which rows
     * survive. For example, limit 20 on a library of 500 keeps 20 rows and then sorts those 20.
     */
    public List<AudioDataModel> getAllMusic(int limit) {
        List<AudioDataModel> audioDataModel = new ArrayList<>();

        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();

        if (limit > 0) {
            selectQuery = "SELECT  * FROM audios where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\" ORDER BY " + vbeatEntry.COLUMN_NAME + " ASC limit " + limit;
        } else {
            selectQuery = "SELECT  * FROM audios where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\"";
        }

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            // Columns are looked up by name on every row. Each row becomes a new model with
            // currently playing set to false, because no column stores that state.
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                // parseBoolean returns true only for "true", ignoring case, so a null value reads
                // as false.
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModel.add(model);
            }
            cursor.close();
        }


        Collections.sort(audioDataModel, AudioDataModel.SongNameComparator);
        return audioDataModel;
    }

    /**
     * Lists only rows whose hidden column is exactly "true", built and sorted the same way as
     * getAllMusic with no limit.
     */
    public List<AudioDataModel> getHiddenMusic() {
        List<AudioDataModel> audioDataModel = new ArrayList<>();

        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM audios where " + vbeatEntry.COLUMN_HIDDEN + "=\"true\"";


        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModel.add(model);
            }
            cursor.close();
        }


        Collections.sort(audioDataModel, AudioDataModel.SongNameComparator);
        return audioDataModel;
    }

    /**
     * Favourites are rows whose favourite column is "true" and which are not hidden. Hiding a
     * favourite removes it from this list without clearing its flag, and unhiding it brings it
     * back.
     */
    public List<AudioDataModel> getFavourites() {
        List<AudioDataModel> audioDataModel = new ArrayList<>();

        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();


        selectQuery = "SELECT  * FROM audios where " + vbeatEntry.AUDIOS_COLUMN_INFAV + "=\"true\"" + " AND " +
                vbeatEntry.COLUMN_HIDDEN + "=\"false\"";


        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModel.add(model);
            }
            cursor.close();
        }


        Collections.sort(audioDataModel, AudioDataModel.SongNameComparator);
        return audioDataModel;
    }

    // get the songs whose genre matches
    public List<AudioDataModel> getMusiclists(String genre) {
        List<AudioDataModel> audioDataModel = new ArrayList<>();

        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();


        // The argument is wrapped in % on both sides, so it matches anywhere in the genre: "Rock"
        // also finds "Punk Rock". SQLite's LIKE ignores ASCII case by default, so the argument
        // still matches the upper-cased column without being converted. A % or _ inside the
        // argument acts as a wildcard. A null genre becomes the search text "%null%" through
        // string concatenation.
        selectQuery = "SELECT  * FROM audios where UPPER(" + vbeatEntry.AUDIOS_COLUMN_GENRE + ") like ?" +
                " AND " + vbeatEntry.COLUMN_HIDDEN + "=\"false\"";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + genre + "%"});

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModel.add(model);
            }
            cursor.close();
        }


        Collections.sort(audioDataModel, AudioDataModel.SongNameComparator);
        return audioDataModel;
    }

    // get the songs whose album matches
    public List<AudioDataModel> getMusiclistByAlbum(String album) {
        List<AudioDataModel> audioDataModel = new ArrayList<>();

        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();


        // Same substring match as getMusiclists, but on the album column: "love" matches an album
        // named "Lovers Rock". Hidden rows are excluded.
        selectQuery = "SELECT  * FROM audios where UPPER(" + vbeatEntry.AUDIOS_COLUMN_ALBUM + ") like ?" +
                " AND " + vbeatEntry.COLUMN_HIDDEN + "=\"false\"";


        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + album + "%"});

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModel.add(model);
            }
            cursor.close();
        }

        Collections.sort(audioDataModel, AudioDataModel.SongNameComparator);
        return audioDataModel;
    }

    /**
     * Returns only recently added rows that are not hidden, newest first by the stored date text
     * and capped at Config.NEWLY_ADDED_AUDIOS_VIDEOS_COUNT. Unlike the other audio lists it is not
     * re-sorted, so the caller sees the SQL order.
     */
    public List<AudioDataModel> getRecentlyAddedAudios() {
        List<AudioDataModel> audioDataModels = new ArrayList<>();


        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT * FROM audios where " + vbeatEntry.COLUMN_RECENTLY_ADDED + "=\"true\" AND " +
                vbeatEntry.COLUMN_HIDDEN + "=\"false\" ORDER BY " + vbeatEntry.COLUMN_DATEMODIFIED + " DESC limit " + Config.NEWLY_ADDED_AUDIOS_VIDEOS_COUNT;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AudioDataModel model = new AudioDataModel();

                model.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                model.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                model.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                model.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                model.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                model.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                model.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                model.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                model.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                model.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                model.setCurrentlyPlaying(false);

                audioDataModels.add(model);
            }
            cursor.close();
        }

        return audioDataModels;
    }


    /**
     * Returns null when no visible row has this path, including when the file is hidden. If
     * several rows share the path, each pass of the loop replaces the model, so the last row
     * returned wins.
     */
    public AudioDataModel getMusicFromPath(String path) {
        AudioDataModel audioDataModel = null;

        String selectQuery;
        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM audios where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\" AND " + vbeatEntry.COLUMN_PATH + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(path)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                audioDataModel = new AudioDataModel();
                audioDataModel.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_NAME)));
                audioDataModel.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_PATH)));
                audioDataModel.setAlbumid(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUMID)));
                audioDataModel.setAlbum(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ALBUM)));
                audioDataModel.setArtist(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_ARTIST)));
                audioDataModel.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_DURATION)));
                audioDataModel.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                audioDataModel.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                audioDataModel.setGenre(cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_GENRE)));
                audioDataModel.setInPlaylist(Boolean.parseBoolean((cursor.getString(cursor.getColumnIndex(vbeatEntry.AUDIOS_COLUMN_INFAV)))));
                audioDataModel.setCurrentlyPlaying(false);
            }
            cursor.close();
        }

        return audioDataModel;
    }



    /**
     * Video counterpart of getAllMusic. A positive limit keeps the newest limit rows by the date
     * column, and zero or a negative limit returns all rows. The result is re-sorted with
     * VideoDateComparator either way, so the SQL order only picks which rows are kept.
     */
    public List<VideoDataModel> getAllVideos(int limit) {
        // Select All Query
        db = dbHelper.getReadableDatabase();
        List<VideoDataModel> videoDataModelList = new ArrayList<>();

        String selectQuery;

        if (limit > 0) {
            selectQuery = "SELECT  * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\" ORDER BY " + vbeatEntry.COLUMN_DATEMODIFIED + " DESC limit " + limit;
        } else {
            selectQuery = "SELECT  * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\"";
        }

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoDataModel objVideoModel = new VideoDataModel();

                objVideoModel.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_NAME)));
                objVideoModel.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_PATH)));
                objVideoModel.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DURATION)));
                // Util.StringToDate turns the stored date text back into the model's date, the
                // field VideoDateComparator sorts on.
                objVideoModel.setDate(Util.StringToDate(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED))));
                objVideoModel.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                objVideoModel.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                // getInt reads the offset saved by Update_VideoCurrentPosition into the model.
                objVideoModel.setLastPosition(cursor.getInt(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_LAST_POSITION)));

                videoDataModelList.add(objVideoModel);
            }

            cursor.close();
        }
        Collections.sort(videoDataModelList, VideoDataModel.VideoDateComparator);
        // return video list
        return videoDataModelList;
    }

    // list for hidden Video
    public List<VideoDataModel> getHiddenVideos() {
        // Returns hidden videos only, built and sorted like getAllVideos with no limit.
        db = dbHelper.getReadableDatabase();
        String selectQuery;

        selectQuery = "SELECT  * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " where " + vbeatEntry.COLUMN_HIDDEN + "=\"true\"";

        Cursor cursor = db.rawQuery(selectQuery, null);
        List<VideoDataModel> videoDataModelList = new ArrayList<>();

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoDataModel objVideoModel = new VideoDataModel();

                objVideoModel.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_NAME)));
                objVideoModel.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_PATH)));
                objVideoModel.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DURATION)));
                objVideoModel.setDate(Util.StringToDate(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED))));
                objVideoModel.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                objVideoModel.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                objVideoModel.setLastPosition(cursor.getInt(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_LAST_POSITION)));

                videoDataModelList.add(objVideoModel);
            }
            cursor.close();
        }

        Collections.sort(videoDataModelList, VideoDataModel.VideoDateComparator);
        // return video list
        return videoDataModelList;
    }

    /**
     * Returns rows flagged recently added and not hidden, capped at
     * Config.NEWLY_ADDED_AUDIOS_VIDEOS_COUNT by newest date. Unlike getRecentlyAddedAudios, this
     * list is then re-sorted with VideoDateComparator.
     */
    public List<VideoDataModel> getRecentlyAddedVideos() {
        List<VideoDataModel> videoDataModels = new ArrayList<>();


        // Select All Query
        String selectQuery;

        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " where " + vbeatEntry.COLUMN_RECENTLY_ADDED + "=\"true\" AND " +
                vbeatEntry.COLUMN_HIDDEN + "=\"false\" ORDER BY " + vbeatEntry.COLUMN_DATEMODIFIED + " DESC limit " + Config.NEWLY_ADDED_AUDIOS_VIDEOS_COUNT;

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoDataModel objVideoModel = new VideoDataModel();

                objVideoModel.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_NAME)));
                objVideoModel.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_PATH)));
                objVideoModel.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DURATION)));
                objVideoModel.setDate(Util.StringToDate(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED))));
                objVideoModel.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                objVideoModel.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                objVideoModel.setLastPosition(cursor.getInt(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_LAST_POSITION)));

                videoDataModels.add(objVideoModel);
            }
            cursor.close();
        }

        Collections.sort(videoDataModels, VideoDataModel.VideoDateComparator);
        return videoDataModels;
    }

    /**
     * Video counterpart of getMusicFromPath: null when the path is absent or hidden, otherwise the
     * model built from the last matching row.
     */
    public VideoDataModel getVideoFromPath(String path) {
        VideoDataModel videoDataModel = null;

        String selectQuery;
        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM " + vbeatEntry.VIDEOS_TABLE_NAME + " where " + vbeatEntry.COLUMN_HIDDEN + "=\"false\" AND " + vbeatEntry.COLUMN_PATH + "=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(path)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                videoDataModel = new VideoDataModel();
                videoDataModel.setName(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_NAME)));
                videoDataModel.setPath(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_PATH)));
                videoDataModel.setDuration(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DURATION)));
                videoDataModel.setDate(Util.StringToDate(cursor.getString(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED))));
                videoDataModel.setSeen(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_SEEN))));
                videoDataModel.setRecentlyAdded(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(vbeatEntry.COLUMN_RECENTLY_ADDED))));
                videoDataModel.setLastPosition(cursor.getInt(cursor.getColumnIndex(vbeatEntry.VIDEOS_COLUMN_LAST_POSITION)));
            }
            cursor.close();
        }

        return videoDataModel;
    }

    /**
     * Replaces the whole recent-audio table with the given paths. The delete runs first, then one
     * insert per path in list order, so an empty list leaves the table empty.
     */
    public void Store_Recent_Audios_InDatabase(List<String> pathList) {
        db = dbHelper.getWritableDatabase();
        db.execSQL("delete from recent_audios");
        for (int i = 0; i < pathList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put(vbeatEntry.RECENT_AUDIOS_COLUMN_PATH, pathList.get(i));

            // insert row
            db.insert("recent_audios", null, values);
        }
    }

    /**
     * Rebuilds the recent list by scanning MainActivity.audioDataModelList for each stored path,
     * so that static list must be loaded first. Paths no longer in it are dropped, and a path
     * present twice in it yields two entries. Each match is wrapped in a new AudioDataModel built
     * from the library entry. The query has no ORDER BY, so entries follow the order in which
     * SQLite returns the rows.
     */
    public List<AudioDataModel> Load_RecentAudios_FromDatabase() {
        String selectQuery;
        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM recent_audios";
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<AudioDataModel> audioplayerlist = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {

                String path = cursor.getString(cursor.getColumnIndex(vbeatEntry.RECENT_AUDIOS_COLUMN_PATH));
                // This is a linear scan per stored row: 30 saved paths against 2000 library songs
                // means up to 60000 path comparisons.
                for (int i = 0; i < MainActivity.audioDataModelList.size(); i++) {
                    if (MainActivity.audioDataModelList.get(i).getPath().equals(path)) {
                        audioplayerlist.add(new AudioDataModel(MainActivity.audioDataModelList.get(i)));
                    }

                }

            }

            cursor.close();
        }
        return audioplayerlist;
    }

    /**
     * Same wipe-then-insert as Store_Recent_Audios_InDatabase, applied to the recent-video table.
     */
    public void Store_Recent_Videos_InDatabase(List<String> pathList) {
        db = dbHelper.getWritableDatabase();
        db.execSQL("delete from recent_videos");
        for (int i = 0; i < pathList.size(); i++) {

            ContentValues values = new ContentValues();
            values.put(vbeatEntry.RECENT_VIDEOS_COLUMN_PATH, pathList.get(i));

            // insert row
            db.insert("recent_videos", null, values);
        }
    }

    /**
     * Resolves stored paths against MainActivity.videoDataModelList the same way the audio loader
     * does; unmatched paths are skipped and the static list must already be filled.
     */
    public List<VideoDataModel> Load_RecentVideos_FromDatabase() {
        String selectQuery;
        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM recent_videos";
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<VideoDataModel> videoDataModelList = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {


                String path = cursor.getString(cursor.getColumnIndex(vbeatEntry.RECENT_AUDIOS_COLUMN_PATH));
                for (int i = 0; i < MainActivity.videoDataModelList.size(); i++) {
                    if (MainActivity.videoDataModelList.get(i).getPath().equals(path)) {
                        videoDataModelList.add(new VideoDataModel(MainActivity.videoDataModelList.get(i)));
                    }
                }


            }

            cursor.close();
        }
        return videoDataModelList;
    }

    /**
     * Replaces the last-played table with the whole queue, in order. Only the row at index
     * position gets currentPosition as its offset; all others get 0, so the loader can identify
     * the playing song as the row with a positive offset. If currentPosition is 0, or position is
     * outside the list, every row stores 0. Example: a queue of 4 with position 2 and
     * currentPosition 45000 stores 0, 0, 45000, 0.
     */
    public void Store_Lastplayed_Audios_InDatabase(List<AudioDataModel> audioplayerlist, int position, int currentPosition) {
        db = dbHelper.getWritableDatabase();
        db.execSQL("delete from last_played_audios");
        for (int i = 0; i < audioplayerlist.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(vbeatEntry.LAST_PLAYED_AUDIOS_COLUMN_PATH, audioplayerlist.get(i).getPath());

            if (i == position) {
                values.put(vbeatEntry.LAST_PLAYED_AUDIOS_DURATION, currentPosition);
            } else {
                values.put(vbeatEntry.LAST_PLAYED_AUDIOS_DURATION, 0);
            }

            db.insert("last_played_audios", null, values);
        }
    }

    /**
     * Restores the queue saved by Store_Lastplayed_Audios_InDatabase. Each stored path is matched
     * against MainActivity.audioDataModelList, and the row with a positive offset sets the start
     * index and the offset. When no row has one, both stay 0, so playback starts at the first song
     * from its beginning.
     */
    public List<AudioDataModel> Load_Lastplayed_Audios_FromDatabase(Context context) {
        String selectQuery;
        db = dbHelper.getReadableDatabase();

        selectQuery = "SELECT  * FROM last_played_audios";
        Cursor cursor = db.rawQuery(selectQuery, null);

        List<AudioDataModel> audioplayerlist = new ArrayList<>();

        int playerposition = 0;
        int audiosize = 0;
        int currentposition = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {


                String path = cursor.getString(cursor.getColumnIndex(vbeatEntry.LAST_PLAYED_AUDIOS_COLUMN_PATH));
                for (int i = 0; i < MainActivity.audioDataModelList.size(); i++) {
                    if (MainActivity.audioDataModelList.get(i).getPath().equals(path)) {
                        // If more than one row has a positive offset, the last one read wins.
                        // Example: rows A 0, B 0, C 45000 with B gone from the library give the
                        // list A, C, a start index of 1 and an offset of 45000.
                        if (cursor.getInt(cursor.getColumnIndex(vbeatEntry.LAST_PLAYED_AUDIOS_DURATION)) > 0) {
                            playerposition = audiosize;
                            currentposition = cursor.getInt(cursor.getColumnIndex(vbeatEntry.LAST_PLAYED_AUDIOS_DURATION));
                        }
                        audioplayerlist.add(new AudioDataModel(MainActivity.audioDataModelList.get(i)));
                        // audiosize counts the songs kept, so playerposition is the song's index
                        // in audioplayerlist, not the row's index in the saved table.
                        audiosize++;
                    }

                }

            }

            cursor.close();
        }

        // An empty result leaves MainActivity.audioplayerlist and the service untouched. Otherwise
        // the static queue gets a new ArrayList holding the same model objects as the returned
        // list. Only when ServiceHandler.serviceBound is false is the service bound with the start
        // index and offset, followed by the seek broadcast carrying the same offset.
        if (audioplayerlist.size() > 0) {
            MainActivity.audioplayerlist = new ArrayList<>(audioplayerlist);

            if (!ServiceHandler.serviceBound) {
                Util.BoundAudioService(context, playerposition, currentposition, true);

                //broadcast to audioservice to set seekto postion
                Util.Broadcast_SeekTo(context, currentposition);
            }


        }
        return audioplayerlist;
    }
}
