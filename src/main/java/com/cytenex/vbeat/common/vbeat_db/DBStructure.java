/*
 * Holds the table and column name strings that DBHelper joins into its CREATE and DROP statements.
 * The private constructor keeps the class from being instantiated, and every name is a static
 * field of the nested vbeatEntry class.
 */
package com.cytenex.vbeat.common.vbeat_db;

import android.provider.BaseColumns;

public class DBStructure{
    //for static accessibility
    private DBStructure(){}

    /**
     * BaseColumns adds the _ID and _COUNT names, but DBHelper's statements declare neither column.
     */
    public static class vbeatEntry implements BaseColumns
    {
        public static final String AUDIOS_TABLE_NAME = "audios";
        /**
         * Column names are plain static fields, and so is VIDEOS_TABLE_NAME, while the other table
         * names are final. DBHelper reads all of them once, when its static SQL strings are built,
         * so assigning a new value later would not change those statements.
         */
        public static String AUDIOS_COLUMN_NAME = "name";
        public static String AUDIOS_COLUMN_PATH = "path";
        public static String AUDIOS_COLUMN_ARTIST = "artist";
        public static String AUDIOS_COLUMN_ALBUM = "album";
        public static String AUDIOS_COLUMN_ALBUMID = "albumid";
        public static String AUDIOS_COLUMN_GENRE = "genre";
        public static String AUDIOS_COLUMN_DURATION = "duration";

        public static String AUDIOS_COLUMN_INFAV = "isFavourite";

        /**
         * These three names are shared: DBHelper puts hidden, seen_recentlyAdded and recentlyAdded
         * in both the audios and videos tables, and date_modified appears in both tables as well.
         */
        public static String COLUMN_DATEMODIFIED = "date_modified";
        public static String COLUMN_HIDDEN = "hidden";
        public static String COLUMN_SEEN = "seen_recentlyAdded";
        public static String COLUMN_RECENTLY_ADDED = "recentlyAdded";

        /**
         * These hold the same strings as the audio and video name, path and duration fields, so
         * any of them names the same column.
         */
        public static String COLUMN_PATH = "path";
        public static String COLUMN_NAME = "name";
        public static String COLUMN_DURATION = "duration";

        public static String PrimaryKey = "pk";


        public static String VIDEOS_TABLE_NAME = "videos";
        public static String VIDEOS_COLUMN_NAME = "name";
        public static String VIDEOS_COLUMN_PATH = "path";
        public static String VIDEOS_COLUMN_DATEMODIFIED = "date_modified";
        public static String VIDEOS_COLUMN_LAST_POSITION = "last_position";
        public static String VIDEOS_COLUMN_DURATION = "duration";


        public static final String RECENT_AUDIOS_TABLE_NAME = "recent_audios";
        public static String RECENT_AUDIOS_COLUMN_PATH = "path";

        public static final String RECENT_VIDEOS_TABLE_NAME = "recent_videos";
        public static String RECENT_VIDEOS_COLUMN_PATH = "path";

        public static final String HIDDEN_AUDIOS_TABLE_NAME = "hidden_audios";
        public static String HIDDEN_AUDIOS_COLUMN_PATH = "path";

        public static final String HIDDEN_VIDEOS_TABLE_NAME = "hidden_videos";
        public static String HIDDEN_VIDEOS_COLUMN_PATH = "path";

        public static final String LAST_PLAYED_AUDIOS_TABLE_NAME = "last_played_audios";
        public static String LAST_PLAYED_AUDIOS_COLUMN_PATH = "path";
        public static String LAST_PLAYED_AUDIOS_DURATION = "duration";

        public static final String RECENTLY_ADDED_AUDIOS_TABLE_NAME = "recently_added_audios";
        /**
         * Both recently-added path fields equal "path", which matches the AUDIOS_ and VIDEOS_ path
         * names that DBHelper uses when it creates those tables.
         */
        public static String RECENTLY_ADDED_AUDIOS_COLUMN_PATH = "path";
        public static String RECENTLY_ADDED_AUDIOS_COLUMN_ISSEEN = "isSeen";

        public static final String RECENTLY_ADDED_VIDEOS_TABLE_NAME = "recently_added_videos";
        public static String RECENTLY_ADDED_VIDEOS_COLUMN_PATH = "path";
        public static String RECENTLY_ADDED_VIDEOS_COLUMN_ISSEEN = "isSeen";

    }
}
