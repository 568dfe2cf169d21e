/*
 * Defines the SQLite schema for stored categories, playlists, playlist items, trending videos and
 * notifications in the file youtube.db. This file is separate from vbeat.db and has its own
 * version counter. The create and drop strings are built from YoutubeDBStructure names when the
 * class loads. onCreate makes the five tables the first time the file is opened. onUpgrade runs
 * when the stored version is below DATABASE_VERSION; it drops all five tables and calls onCreate,
 * so any version bump discards every stored row.
 */
package com.cytenex.vbeat.common.youtube_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YoutubeDBHelper extends SQLiteOpenHelper {
    /**
     * id is INTEGER but has no PRIMARY KEY or UNIQUE constraint, so inserting the same category
     * twice stores two rows.
     */
    private static final String SQL_CREATE_CATEGORIESTABLE =
            "CREATE TABLE " + YoutubeDBStructure.AVEntry.CATEGORIES_TABLE_NAME + " (" +
                    YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_ID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_TEXT + " TEXT," +
                    YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_IMAGE + " TEXT)";
    private static final String SQL_DELETE_CATEGORIESTABLE =
            "DROP TABLE IF EXISTS " + YoutubeDBStructure.AVEntry.CATEGORIES_TABLE_NAME;


    /**
     * category_id matches categories.id only by value. No foreign key is declared, so deleting a
     * category leaves its playlist rows in place.
     */
    private static final String SQL_CREATE_PLAYLISTTABLE =
            "CREATE TABLE " + YoutubeDBStructure.AVEntry.PLAYLIST_TABLE_NAME + " (" +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_CATEGORYID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE + " TEXT)";
    private static final String SQL_DELETE_PLAYLISTTABLE =
            "DROP TABLE IF EXISTS " + YoutubeDBStructure.AVEntry.PLAYLIST_TABLE_NAME;

    /**
     * Reuses the playlist-item count fields and videos_count, so a notification row has the same
     * names for those columns as playlist_items and playlist. Here too the counts are TEXT, except
     * videos_count.
     */
    private static final String SQL_CREATE_NOTIFICATIONTABLE =
            "CREATE TABLE " + YoutubeDBStructure.AVEntry.NOTIFICATION_TABLE_NAME + " (" +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION + " TEXT," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION + " TEXT," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE + " TEXT," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT + " INTEGER," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN + " TEXT," +
                    YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL + " TEXT)";
    private static final String SQL_DELETE_NOTIFICATIONTABLE =
            "DROP TABLE IF EXISTS " + YoutubeDBStructure.AVEntry.NOTIFICATION_TABLE_NAME;

    /**
     * The view, like, dislike, favourite and comment counts are TEXT, so ordering by them in SQL
     * compares strings: "9" sorts after "10". published_at is DATETIME, which gets NUMERIC
     * affinity, and last_position is INTEGER.
     */
    private static final String SQL_CREATE_PLAYLIST_ITEMS_TABLE =
            "CREATE TABLE " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME + " (" +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PLAYLISTID + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT + " DATETIME," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION + " TEXT)";
    private static final String SQL_DELETE_PLAYLIST_ITEMS_TABLE =
            "DROP TABLE IF EXISTS " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME;

    /**
     * Has the same columns as playlist_items without playlist_id and inHistory, so a trending row
     * is not tied to any playlist.
     */
    private static final String SQL_CREATE_TRENDING_TABLE =
            "CREATE TABLE " + YoutubeDBStructure.AVEntry.TRENDING_TABLE_NAME + " (" +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT + " DATETIME," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT + " TEXT," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION + " INTEGER," +
                    YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION + " TEXT)";



    /**
     * IF EXISTS lets onUpgrade run on a file that lacks this table.
     */
    private static final String SQL_DELETE_TRENDING_TABLE =
            "DROP TABLE IF EXISTS " + YoutubeDBStructure.AVEntry.TRENDING_TABLE_NAME;
    // Database version
    public static final int DATABASE_VERSION = 12;
    // Database name
    public static final String DATABASE_NAME = "youtube.db";

    /**
     * A null factory means default cursors. The file is opened lazily by getReadableDatabase or
     * getWritableDatabase, and that is when onCreate or onUpgrade is called.
     */
    public YoutubeDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * SQLiteOpenHelper runs this inside a transaction, so a failing statement leaves none of the
     * tables behind. No table depends on another, so their order does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SQL_CREATE_CATEGORIESTABLE);
        db.execSQL(SQL_CREATE_PLAYLISTTABLE);
        db.execSQL(SQL_CREATE_PLAYLIST_ITEMS_TABLE);
        db.execSQL(SQL_CREATE_TRENDING_TABLE);
        db.execSQL(SQL_CREATE_NOTIFICATIONTABLE);

    }

    /**
     * oldVersion and newVersion are not read: an upgrade from 11 to 12 clears the same tables as
     * an upgrade from 1 to 12. Every table that onCreate makes has to be dropped first, or its
     * CREATE would fail.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL(SQL_DELETE_CATEGORIESTABLE);
        db.execSQL(SQL_DELETE_PLAYLISTTABLE);
        db.execSQL(SQL_DELETE_PLAYLIST_ITEMS_TABLE);
        db.execSQL(SQL_DELETE_TRENDING_TABLE);
        db.execSQL(SQL_DELETE_NOTIFICATIONTABLE);

        // Rebuilds the five empty tables, so the file is usable again at the new version.
        onCreate(db);

    }
}
