/*
 * Holds the table and column name strings that YoutubeDBHelper joins into its SQL. The private
 * constructor keeps the class from being instantiated, and every name is a static field of the
 * nested AVEntry class.
 */
package com.cytenex.vbeat.common.youtube_db;

import android.provider.BaseColumns;

public final class YoutubeDBStructure {
    private YoutubeDBStructure() {
    }

    /**
     * BaseColumns supplies _ID and _COUNT names, but none of the YoutubeDBHelper tables declares
     * them.
     */
    public static class AVEntry implements BaseColumns {
        public static final String CATEGORIES_TABLE_NAME = "categories";
        /**
         * Column fields are not final, and neither are PLAYLIST_ITEMS_TABLE_NAME and
         * TRENDING_TABLE_NAME. YoutubeDBHelper copies their values into its static SQL strings
         * when it loads, so a later change to a field does not reach those statements.
         */
        public static String CATEGORIES_COLUMN_ID = "id";
        public static String CATEGORIES_COLUMN_TEXT = "text";
        public static String CATEGORIES_COLUMN_IMAGE = "image";



        public static final String PLAYLIST_TABLE_NAME = "playlist";
        public static String PLAYLIST_COLUMN_ID = "id";
        public static String PLAYLIST_COLUMN_CATEGORYID = "category_id";
        public static String PLAYLIST_COLUMN_TITLE = "title";
        public static String PLAYLIST_COLUMN_DESCRIPTION = "description";
        public static String PLAYLIST_COLUMN_SUBSCRIBED = "subscribed";
        public static String PLAYLIST_COLUMN_VIDEO_COUNT = "videos_count";
        public static String PLAYLIST_COLUMN_THUMBNAIL = "thumbnail";


        /**
         * Several of these names, such as title, description and thumbnail, hold the same strings
         * as the playlist fields above, so the same column names occur in both tables.
         */
        public static String PLAYLIST_ITEMS_TABLE_NAME = "playlist_items";
        public static String PLAYLIST_ITEMS_COLUMN_ID = "id";
        public static String PLAYLIST_ITEMS_COLUMN_VIDEOID = "video_id";
        public static String PLAYLIST_ITEMS_COLUMN_TITLE = "title";
        public static String PLAYLIST_ITEMS_COLUMN_DESCRIPTION = "description";
        public static String PLAYLIST_ITEMS_COLUMN_THUMBNAIL = "thumbnail";
        public static String PLAYLIST_ITEMS_COLUMN_PLAYLISTID = "playlist_id";
        public static String PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT = "published_at";
        public static String PLAYLIST_ITEMS_COLUMN_VIEWCOUNT = "view_count";
        public static String PLAYLIST_ITEMS_COLUMN_LIKECOUNT = "like_count";
        public static String PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT = "dislike_count";
        public static String PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT = "favourite_count";
        public static String PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT = "comment_count";
        public static String PLAYLIST_ITEMS_COLUMN_LASTPOSITION = "last_position";
        public static String PLAYLIST_ITEMS_COLUMN_DURATION = "duration";
        public static String PLAYLIST_ITEMS_COLUMN_INHISTORY = "inHistory";


        /**
         * The trending table has no column fields of its own; YoutubeDBHelper builds its columns
         * from the PLAYLIST_ITEMS_COLUMN_ names.
         */
        public static String TRENDING_TABLE_NAME = "trending_videos";


        public static final String NOTIFICATION_TABLE_NAME = "notifications";
        /**
         * playlist_id, video_id, title, description and thumbnail hold the same strings as the
         * playlist-item fields of the same meaning, so these columns have the same names in both
         * tables.
         */
        public static String NOTIFICATION_COLUMN_PLAYLISTID = "playlist_id";
        public static String NOTIFICATION_COLUMN_VIDEOID = "video_id";
        public static String NOTIFICATION_COLUMN_DESCRIPTION = "description";
        public static String NOTIFICATION_COLUMN_TITLE = "title";
        public static String NOTIFICATION_COLUMN_CATEGORYID = "category_id";
        public static String NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION = "category_notification";
        public static String NOTIFICATION_COLUMN_THUMBNAIL = "thumbnail";
        /**
         * Named seen, whereas the recently-added tables in DBStructure use isSeen.
         */
        public static String NOTIFICATION_COLUMN_ISSEEN = "seen";
    }
}
