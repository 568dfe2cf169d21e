/*
 * Defines the SQLite schema for the local audio and video library and lets SQLiteOpenHelper build
 * it in the file vbeat.db. Each table has a CREATE string and a matching DROP string, all built
 * from DBStructure names once, when this class is first loaded. SQLiteOpenHelper calls onCreate
 * when the file has no schema yet and onUpgrade when the stored version is below DATABASE_VERSION.
 * onUpgrade drops every table and then calls onCreate, so raising the version empties the whole
 * database. No table declares a primary key, a unique column or a foreign key.
 */
package com.cytenex.vbeat.common.vbeat_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Every column here is TEXT except date_modified. Its DATETIME type gets NUMERIC affinity in
     * SQLite, so the favourite, hidden and seen values and the duration are all stored and
     * compared as text, not numbers.
     */
    private static final String SQL_CREATE_AUDIOSTABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.AUDIOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_NAME + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_PATH + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ALBUMID + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ALBUM + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ARTIST + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_GENRE + " TEXT," +

                    DBStructure.vbeatEntry.AUDIOS_COLUMN_INFAV + " TEXT," +
                    DBStructure.vbeatEntry.COLUMN_HIDDEN + " TEXT," +
                    DBStructure.vbeatEntry.COLUMN_SEEN + " TEXT," +

                    DBStructure.vbeatEntry.COLUMN_RECENTLY_ADDED + " TEXT," +

                    DBStructure.vbeatEntry.COLUMN_DATEMODIFIED + " DATETIME," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_DURATION + " TEXT)";
    /**
     * Each DROP uses IF EXISTS, so onUpgrade still succeeds on a database file that never had one
     * of these tables.
     */
    private static final String SQL_DELETE_AUDIOSTABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.AUDIOS_TABLE_NAME;

    /**
     * Reuses the DBStructure fields COLUMN_HIDDEN, COLUMN_SEEN and COLUMN_RECENTLY_ADDED, so the
     * audios and videos tables have the same names for those columns. last_position is the only
     * INTEGER column.
     */
    private static final String SQL_CREATE_VIDEOSTABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.VIDEOS_TABLE_NAME + " (" +

                    DBStructure.vbeatEntry.VIDEOS_COLUMN_NAME + " TEXT," +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_PATH + " TEXT," +

                    DBStructure.vbeatEntry.VIDEOS_COLUMN_DATEMODIFIED + " DATETIME," +
                    DBStructure.vbeatEntry.COLUMN_HIDDEN + " TEXT," +
                    DBStructure.vbeatEntry.COLUMN_SEEN + " TEXT," +
                    DBStructure.vbeatEntry.COLUMN_RECENTLY_ADDED + " TEXT," +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_LAST_POSITION + " INTEGER," +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_DURATION + " TEXT)";
    private static final String SQL_DELETE_VIDEOSTABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.VIDEOS_TABLE_NAME;

    /**
     * The single-column path tables have no order or time column and no uniqueness rule, so the
     * schema allows the same path to appear in several rows.
     */
    private static final String SQL_CREATE_RECENT_AUDIOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.RECENT_AUDIOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.RECENT_AUDIOS_COLUMN_PATH + " TEXT)";
    private static final String SQL_DELETE_RECENT_AUDIOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.RECENT_AUDIOS_TABLE_NAME;

    private static final String SQL_CREATE_RECENT_VIDEOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.RECENT_VIDEOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.RECENT_VIDEOS_COLUMN_PATH + " TEXT)";
    private static final String SQL_DELETE_RECENT_VIDEOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.RECENT_VIDEOS_TABLE_NAME;

    private static final String SQL_CREATE_HIDDEN_AUDIOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.HIDDEN_AUDIOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.HIDDEN_AUDIOS_COLUMN_PATH + " TEXT)";
    private static final String SQL_DELETE_HIDDEN_AUDIOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.HIDDEN_AUDIOS_TABLE_NAME;

    private static final String SQL_CREATE_HIDDEN_VIDEOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.HIDDEN_VIDEOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.HIDDEN_VIDEOS_COLUMN_PATH + " TEXT)";
    private static final String SQL_DELETE_HIDDEN_VIDEOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.HIDDEN_VIDEOS_TABLE_NAME;

    /**
     * Pairs a path with an INTEGER duration, whereas the duration columns of the audios and videos
     * tables are TEXT.
     */
    private static final String SQL_CREATE_LAST_PLAYED_AUDIOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.LAST_PLAYED_AUDIOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.LAST_PLAYED_AUDIOS_COLUMN_PATH + " TEXT," +
                    DBStructure.vbeatEntry.LAST_PLAYED_AUDIOS_DURATION + " INTEGER)";
    private static final String SQL_DELETE_LAST_PLAYED_AUDIOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.LAST_PLAYED_AUDIOS_TABLE_NAME;

    /**
     * Builds its name and path columns from the AUDIOS_ fields, not
     * RECENTLY_ADDED_AUDIOS_COLUMN_PATH. Both of those fields hold "path", so the column name is
     * the same either way.
     */
    private static final String SQL_CREATE_RECENTLY_ADDED_AUDIOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.RECENTLY_ADDED_AUDIOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_NAME + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_PATH + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ALBUMID + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ALBUM + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_ARTIST + " TEXT," +
                    DBStructure.vbeatEntry.AUDIOS_COLUMN_DURATION + " TEXT," +
                    DBStructure.vbeatEntry.RECENTLY_ADDED_AUDIOS_COLUMN_ISSEEN + " TEXT)";
    private static final String SQL_DELETE_RECENTLY_ADDED_AUDIOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.RECENTLY_ADDED_AUDIOS_TABLE_NAME;

    /**
     * Keeps only name, path, duration and isSeen, so it has no date or last-position column,
     * unlike the videos table.
     */
    private static final String SQL_CREATE_RECENTLY_ADDED_VIDEOS_TABLE =
            "CREATE TABLE " + DBStructure.vbeatEntry.RECENTLY_ADDED_VIDEOS_TABLE_NAME + " (" +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_NAME + " TEXT," +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_PATH + " TEXT," +
                    DBStructure.vbeatEntry.VIDEOS_COLUMN_DURATION + " TEXT," +
                    DBStructure.vbeatEntry.RECENTLY_ADDED_VIDEOS_COLUMN_ISSEEN + " TEXT)";
    private static final String SQL_DELETE_RECENTLY_ADDED_VIDEOS_TABLE =
            "DROP TABLE IF EXISTS " + DBStructure.vbeatEntry.RECENTLY_ADDED_VIDEOS_TABLE_NAME;

    // Database version
    public static final int DATABASE_VERSION = 13;
    // Database name
    public static final String DATABASE_NAME = "vbeat.db";

    /**
     * A null cursor factory selects the default cursors. The file is opened on the first
     * getReadableDatabase or getWritableDatabase call, and onCreate or onUpgrade runs at that
     * point, not here.
     */
    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper wraps this call in a transaction, so if any execSQL throws, none of the
     * nine tables is kept. No table refers to another, so the order of these statements has no
     * effect.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_AUDIOSTABLE);
        db.execSQL(SQL_CREATE_VIDEOSTABLE);
        db.execSQL(SQL_CREATE_RECENT_AUDIOS_TABLE);
        db.execSQL(SQL_CREATE_RECENT_VIDEOS_TABLE);
        db.execSQL(SQL_CREATE_LAST_PLAYED_AUDIOS_TABLE);
        db.execSQL(SQL_CREATE_HIDDEN_AUDIOS_TABLE);
        db.execSQL(SQL_CREATE_HIDDEN_VIDEOS_TABLE);
        db.execSQL(SQL_CREATE_RECENTLY_ADDED_AUDIOS_TABLE);
        db.execSQL(SQL_CREATE_RECENTLY_ADDED_VIDEOS_TABLE);

    }

    /**
     * Ignores both version numbers: an upgrade from 12 to 13 and one from 1 to 13 both drop all
     * rows. A stored version above 13 goes instead to SQLiteOpenHelper's default downgrade
     * handling, which throws, because this class does not override it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This list of drops has to cover every table that onCreate makes, or the CREATE TABLE for
        // a table left in place would fail.
        db.execSQL(SQL_DELETE_AUDIOSTABLE);
        db.execSQL(SQL_DELETE_VIDEOSTABLE);
        db.execSQL(SQL_DELETE_RECENT_AUDIOS_TABLE);
        db.execSQL(SQL_DELETE_RECENT_VIDEOS_TABLE);
        db.execSQL(SQL_DELETE_LAST_PLAYED_AUDIOS_TABLE);
        db.execSQL(SQL_DELETE_HIDDEN_AUDIOS_TABLE);
        db.execSQL(SQL_DELETE_HIDDEN_VIDEOS_TABLE);
        db.execSQL(SQL_DELETE_RECENTLY_ADDED_AUDIOS_TABLE);
        db.execSQL(SQL_DELETE_RECENTLY_ADDED_VIDEOS_TABLE);
        // Without this call the file would reach the new version number with no tables at all.
        onCreate(db);
    }

}
