/*
 * Reads and writes a local SQLite cache of categories, playlists, playlist videos, trending videos
 * and notifications. It opens the database through the helper and carries rows in and out through
 * the model classes. Each public method opens the database itself, stores it in the shared db
 * field, then runs raw queries or ContentValues inserts and updates, so callers need nothing
 * beyond the constructor. Booleans are stored as the text "true" or "false" and read back with
 * Boolean.parseBoolean, and the history and unseen-count queries match on that text. Category,
 * trending and notification writes empty their whole table before reinserting, while
 * playlist-video writes only append rows.
 */
package com.cytenex.vbeat.common.youtube_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cytenex.vbeat.common.Config;
import com.cytenex.vbeat.model.youtube_home.YoutubeCategoriesModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeNotificationModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePlaylistModel;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideoStats;
import com.cytenex.vbeat.model.youtube_home.YoutubeVideosModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached data of its own. Every method goes to the database on each call, so two handlers
 * built on the same context see each other's writes once they are committed.
 */
public class Youtube_DB_Data_Handler {


    /**
     * Kept only to build the helper in the constructor. No method reads it afterwards.
     */
    Context context;

    /**
     * Shared by all methods and reassigned at the start of each one. A method that calls another
     * method here, such as the notification rewrites calling Load_Notifications_FromDatabase,
     * finds this field replaced by the inner call's database before its own later statements run.
     */
    SQLiteDatabase db;

    /**
     * Created once per handler, and the only way the database is opened. No database is opened
     * until the first method call.
     */
    YoutubeDBHelper youtubeDbHelper;

    /**
     * Does not touch the database. Only the helper is built here, so construction stays cheap and
     * opening is deferred to the first query.
     */
    public Youtube_DB_Data_Handler(Context contextPara) {
        this.context = contextPara;
        youtubeDbHelper = new YoutubeDBHelper(context);
    }

    /**
     * Returns every playlist row as a model, in the order the query yields them, or an empty list
     * when the table has no rows. Unlike the category loader, this loader also fills the
     * subscribed flag.
     */
    public List<YoutubePlaylistModel> Load_Playlist_FromDatabase() {
        List<YoutubePlaylistModel> playlists = new ArrayList<>();
        // Each loader asks for a readable database and overwrites the shared field, so a handle
        // opened earlier for writing is replaced here.
        db = youtubeDbHelper.getReadableDatabase();

        // Selects all columns so that getColumnIndex can look each field up by name. Column order
        // in the table does not matter to the reads below.
        String selectQuery = "SELECT  * FROM playlist";
        Cursor c = db.rawQuery(selectQuery, null);
        // The null check guards the loop only. When the table has no rows, moveToNext returns
        // false on its first call and the empty list is returned.
        if (c != null) {
            while (c.moveToNext()) {
                YoutubePlaylistModel Ptemp = new YoutubePlaylistModel();
                Ptemp.setId(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID)));
                Ptemp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION)));
                Ptemp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL)));
                Ptemp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE)));
                // Stored as text by Boolean.toString. parseBoolean yields true only for "true" in
                // any case, so a null or any other stored value reads back as false.
                Ptemp.setSubscribed(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED))));
                Ptemp.setVideos_count(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT)));
                playlists.add(Ptemp);

            }
            // Closing the cursor here releases its window before the list is returned. The cursor
            // must not be used after this line.
            c.close();
        }
        return playlists;
    }

    /**
     * Looks up one playlist by id. Every matching row is copied onto the same model, so the last
     * match's values remain. With no match, a freshly constructed model with no fields set is
     * returned rather than null.
     */
    public YoutubePlaylistModel Load_Playlist_FromDatabase(Integer playlistID) {
        db = youtubeDbHelper.getReadableDatabase();

        // The id is concatenated into the SQL as its toString form. A null argument therefore
        // becomes the text null, and "= null" matches no row.
        String selectQuery = "SELECT  * FROM playlist where " + YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID + " = " + playlistID;
        Cursor c = db.rawQuery(selectQuery, null);
        // Created before the query so that the method always has a model to return, even when the
        // loop below never runs.
        YoutubePlaylistModel Ptemp = new YoutubePlaylistModel();
        if (c != null) {
            // Unlike the list loader, no new model is made per row. Each pass overwrites the
            // fields set by the previous pass.
            while (c.moveToNext()) {

                Ptemp.setId(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID)));
                Ptemp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION)));
                Ptemp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL)));
                Ptemp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE)));
                Ptemp.setSubscribed(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED))));
                Ptemp.setVideos_count(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT)));

            }
        }
        // The cursor opened above is not closed on this path before the model is returned.
        return Ptemp;
    }

    /**
     * Same mapping as the unfiltered list loader, limited to rows whose category id column equals
     * the argument. An unknown category gives an empty list.
     */
    public List<YoutubePlaylistModel> Load_Playlist_FromDatabase_By_Category(Integer categoryID) {
        List<YoutubePlaylistModel> playlists = new ArrayList<>();
        db = youtubeDbHelper.getReadableDatabase();

        // Category ids written by Store_Categories_InDatabase are what this filter matches,
        // because that method copies each category's id into its playlists' rows.
        String selectQuery = "SELECT  * FROM playlist where " + YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_CATEGORYID + " = " + categoryID;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null) {
            while (c.moveToNext()) {
                // A new model per row, so each list entry is independent. Compare the single-row
                // lookup above, which reuses one model.
                YoutubePlaylistModel Ptemp = new YoutubePlaylistModel();
                Ptemp.setId(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID)));
                Ptemp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION)));
                Ptemp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL)));
                Ptemp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE)));
                Ptemp.setSubscribed(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED))));
                Ptemp.setVideos_count(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT)));
                playlists.add(Ptemp);

            }
        }
        return playlists;
    }

    /**
     * Updates only the subscribed flag of playlists that already exist, one update per list
     * element, keyed by id. A playlist whose id has no row is skipped silently because the update
     * matches nothing. No rows are inserted, and an empty list does nothing.
     */
    public void Store_Playlists_InDatabase(List<YoutubePlaylistModel> playlists) {
        db = youtubeDbHelper.getWritableDatabase();
        for (int i = 0; i < playlists.size(); i++) {

            // The where clause is built by string concatenation with the model's id. For example,
            // id 7 gives a selection of the playlist id column followed by "=7".
            String selectionID = YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID + "=" + playlists.get(i).getId();
            ContentValues contentValues = new ContentValues();

            // The flag is written as the text "true" or "false", the form the loaders parse back.
            contentValues.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED, Boolean.toString(playlists.get(i).isSubscribed()));
            // Passing null selection args is valid here because the selection already contains the
            // literal id.
            db.update("playlist", contentValues, selectionID, null);

        }

    }

    /**
     * Builds the category list and attaches each category's playlists by running a second query
     * per category row. For n categories, n + 1 queries run in total. Categories come back in
     * query order, with their playlists nested inside.
     */
    public List<YoutubeCategoriesModel> Load_Categories_List_FromDatabase() {
        List<YoutubeCategoriesModel> categoriesModelList = new ArrayList<>();
        db = youtubeDbHelper.getReadableDatabase();

        String selectQuery = "SELECT  * FROM categories";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null) {
            while (c.moveToNext()) {
                // A fresh list per category, so each category's playlists are not shared with
                // another category's.
                List<YoutubePlaylistModel> Tlist = new ArrayList<>();
                YoutubeCategoriesModel Ctemp = new YoutubeCategoriesModel();
                Ctemp.setId(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_ID)));
                Ctemp.setImage(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_IMAGE)));
                Ctemp.setText(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_TEXT)));
                // A category is flagged trending only by its display text matching "Trending"
                // ignoring case, for example "TRENDING". Any other text clears the flag. A null
                // text would throw here.
                if (Ctemp.getText().equalsIgnoreCase("Trending")) {
                    Ctemp.setTrending(true);
                } else {
                    Ctemp.setTrending(false);
                }
                categoriesModelList.add(Ctemp);


                // The nested query reuses the open db while the outer cursor is still iterating;
                // each inner cursor is closed before the outer one moves on.
                String Query = "SELECT  * FROM playlist WHERE " + YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_CATEGORYID + " = " + Ctemp.getId();

                // The nested rows are read without the subscribed column, so playlists reached
                // through a category keep the model's default for that field.
                Cursor x = db.rawQuery(Query, null);
                Tlist.clear();
                if (x != null) {
                    while (x.moveToNext()) {
                        YoutubePlaylistModel temP = new YoutubePlaylistModel();
                        temP.setId(x.getInt(x.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID)));
                        temP.setDescription(x.getString(x.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION)));
                        temP.setThumbnail(x.getString(x.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL)));
                        temP.setTitle(x.getString(x.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE)));
                        // Video count is copied for nested playlists, but subscribed is not. Use
                        // Load_Playlist_FromDatabase when the flag is needed.
                        temP.setVideos_count(x.getInt(x.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT)));
                        Tlist.add(temP);

                    }
                    x.close();
                }

                // The cursor position equals the index of the category just added, because exactly
                // one category is appended per row starting at index 0. For example, the third row
                // has position 2 and matches list index 2.
                categoriesModelList.get(c.getPosition()).setPlaylists(Tlist);

            }
            c.close();
        }
        return categoriesModelList;

    }

    /**
     * Replaces the whole category and playlist cache with the given models. Both tables are
     * emptied first, so any category or playlist missing from the input is lost, along with any
     * subscribed flag not carried in the input models. No transaction wraps the deletes and
     * inserts.
     */
    public void Store_Categories_InDatabase(List<YoutubeCategoriesModel> categoriesModels) {

        db = youtubeDbHelper.getWritableDatabase();
        // Both deletes run before any insert, so inserting ids that already existed cannot collide
        // with old rows.
        db.execSQL("delete from categories");
        // Playlists are deleted along with categories because each playlist row records its
        // category id, and all of them are rebuilt below from the nested lists.
        db.execSQL("delete from playlist");
        for (int i = 0; i < categoriesModels.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_ID, categoriesModels.get(i).getId());
            values.put(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_IMAGE, categoriesModels.get(i).getImage());
            values.put(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_TEXT, categoriesModels.get(i).getText());


            // A category whose playlist list is null is still stored, but with no playlist rows.
            // An empty list behaves the same way.
            if (categoriesModels.get(i).getPlaylists() != null) {

                for (int j = 0; j < categoriesModels.get(i).getPlaylists().size(); j++) {
                    ContentValues cv = new ContentValues();
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID, categoriesModels.get(i).getPlaylists().get(j).getId());
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_DESCRIPTION, categoriesModels.get(i).getPlaylists().get(j).getDescription());
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_THUMBNAIL, categoriesModels.get(i).getPlaylists().get(j).getThumbnail());
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE, categoriesModels.get(i).getPlaylists().get(j).getTitle());
                    // Links the playlist row to its parent. This link is how
                    // Load_Categories_List_FromDatabase and Load_Playlist_FromDatabase_By_Category
                    // find the playlist again.
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_CATEGORYID, categoriesModels.get(i).getId());
                    // The subscribed flag is taken from the incoming model. It is not preserved
                    // from the rows deleted above.
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_SUBSCRIBED, Boolean.toString(categoriesModels.get(i).getPlaylists().get(j).isSubscribed()));
                    cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT, categoriesModels.get(i).getPlaylists().get(j).getVideos_count());
                    db.insert("playlist", null, cv);
                }
            }

            // The category row is inserted after its playlists. Nothing here depends on that
            // order, since no query runs in between.
            db.insert("categories", null, values);
        }
    }

    /**
     * Returns the cached videos of one playlist, each with a freshly built stats object. It is the
     * only video loader here that also reads the in-history flag. The result list is empty when
     * the playlist has no stored items.
     */
    public List<YoutubeVideosModel> Load_Playlist_Videos_FromDatabase(int playlistID) {
        db = youtubeDbHelper.getReadableDatabase();

        // The table and column names come from the structure class, while the id is concatenated
        // as a number, for example 12 giving "... = 12".
        String selectQuery = "SELECT  * FROM " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME + " where " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PLAYLISTID + " = " + playlistID;
        Cursor c = db.rawQuery(selectQuery, null);
        List<YoutubeVideosModel> lst = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                YoutubeVideosModel temp = new YoutubeVideosModel();
                // A separate stats object per row, so no two videos share counts.
                YoutubeVideoStats tempStats = new YoutubeVideoStats();
                temp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE)));
                temp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION)));
                temp.setDurationInSec(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION)));
                temp.setPublishedAt(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT)));
                temp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL)));
                temp.setVideoId(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID)));
                // Playback position is read from the column that Update_Video_Time writes. Rows
                // never updated hold whatever the table supplied when they were inserted.
                temp.setCurrentPostion(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION)));
                // Parsed from text, as with the other flags. Only "true" in any case counts as in
                // history.
                temp.setInHistory(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY))));

                tempStats.setCommentCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT)));
                tempStats.setDislikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT)));
                tempStats.setFavoriteCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT)));
                tempStats.setLikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT)));
                tempStats.setViewCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT)));
                // The counts stay strings throughout, matching how they are written and how the
                // notification rows copy them.
                temp.setStats(tempStats);


                lst.add(temp);
            }
        }
        return lst;

    }

    /**
     * Appends one playlist-item row per video, tagged with the given playlist id. Existing rows
     * are not deleted or replaced, so calling it twice with the same videos stores them twice.
     * Every video must carry a non-null stats object, since its counts are read unconditionally.
     */
    public void Store_Playlists_InDatabase(List<YoutubeVideosModel> playlist, int id) {
        db = youtubeDbHelper.getWritableDatabase();
        for (int i = 0; i < playlist.size(); i++) {

            ContentValues cv = new ContentValues();
            // The playlist id comes from the argument, not from the video model. This is the value
            // Load_Playlist_Videos_FromDatabase filters on.
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PLAYLISTID, id);
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE, playlist.get(i).getTitle());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION, playlist.get(i).getDescription());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION, playlist.get(i).getDurationInSec());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT, playlist.get(i).getPublishedAt());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL, playlist.get(i).getThumbnail());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID, playlist.get(i).getVideoId());
            // getInHistory is converted with Boolean.toString, so the model must hold a value. The
            // resulting text is what Get_History matches against.
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY, Boolean.toString(playlist.get(i).getInHistory()));
            // The last position is not written here, so new rows start with whatever the table
            // supplies for that column until Update_Video_Time is called.
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT, playlist.get(i).getStats().getCommentCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT, playlist.get(i).getStats().getDislikeCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT, playlist.get(i).getStats().getFavoriteCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT, playlist.get(i).getStats().getLikeCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT, playlist.get(i).getStats().getViewCount());
            // Insert failures are not checked, because the row id returned by insert is ignored.
            db.insert(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME, null, cv);
        }
    }

    /**
     * Single-video form of the list store above, with the same column mapping and the same need
     * for non-null stats and in-history values. It also appends rather than replaces.
     */
    public void Store_Playlist_Item_InDatabase(YoutubeVideosModel playlist, int id) {
        db = youtubeDbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PLAYLISTID, id);
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE, playlist.getTitle());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION, playlist.getDescription());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION, playlist.getDurationInSec());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT, playlist.getPublishedAt());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL, playlist.getThumbnail());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID, playlist.getVideoId());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY, Boolean.toString(playlist.getInHistory()));
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT, playlist.getStats().getCommentCount());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT, playlist.getStats().getDislikeCount());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT, playlist.getStats().getFavoriteCount());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT, playlist.getStats().getLikeCount());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT, playlist.getStats().getViewCount());
        // As with the list form, the playlist id comes from the argument, and the returned row id
        // is not used.
        db.insert(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME, null, cv);

    }

    /**
     * Returns the cached trending videos in query order, read with the playlist-item column names
     * because the trending rows are written with those same names. The in-history flag is not
     * read, so that field keeps the model's default.
     */
    public List<YoutubeVideosModel> Load_Trending_Videos_FromDatabase() {
        db = youtubeDbHelper.getReadableDatabase();

        // The whole table is read with no filter, because Store_Trending_InDatabase keeps only the
        // latest set.
        String selectQuery = "SELECT  * FROM " + YoutubeDBStructure.AVEntry.TRENDING_TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        List<YoutubeVideosModel> lst = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                YoutubeVideosModel temp = new YoutubeVideosModel();
                YoutubeVideoStats tempStats = new YoutubeVideoStats();
                temp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE)));
                temp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION)));
                temp.setDurationInSec(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION)));
                temp.setPublishedAt(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT)));
                temp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL)));
                temp.setVideoId(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID)));
                // Reads the last-position column from the trending table, although
                // Store_Trending_InDatabase does not write it, so the value is whatever the table
                // holds for it.
                temp.setCurrentPostion(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION)));
                tempStats.setCommentCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT)));
                tempStats.setDislikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT)));
                tempStats.setFavoriteCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT)));
                tempStats.setLikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT)));
                tempStats.setViewCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT)));
                temp.setStats(tempStats);


                lst.add(temp);
            }
        }
        return lst;
    }

    /**
     * Replaces the cached trending list. The table is emptied, then one row is inserted per video
     * in list order. An empty list leaves the table empty. Each video needs a non-null stats
     * object.
     */
    public void Store_Trending_InDatabase(List<YoutubeVideosModel> playlist) {
        db = youtubeDbHelper.getWritableDatabase();
        // Deleting first is what makes this a replace: without it, each refresh would add to the
        // earlier set.
        db.execSQL("delete from " + YoutubeDBStructure.AVEntry.TRENDING_TABLE_NAME);
        for (int i = 0; i < playlist.size(); i++) {

            ContentValues cv = new ContentValues();
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE, playlist.get(i).getTitle());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION, playlist.get(i).getDescription());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION, playlist.get(i).getDurationInSec());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT, playlist.get(i).getPublishedAt());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL, playlist.get(i).getThumbnail());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID, playlist.get(i).getVideoId());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT, playlist.get(i).getStats().getCommentCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT, playlist.get(i).getStats().getDislikeCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT, playlist.get(i).getStats().getFavoriteCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT, playlist.get(i).getStats().getLikeCount());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT, playlist.get(i).getStats().getViewCount());

            // Neither the playlist id, the in-history flag nor the position is written for
            // trending rows.
            db.insert(YoutubeDBStructure.AVEntry.TRENDING_TABLE_NAME, null, cv);
        }
    }

    /**
     * Saves a playback position for a video in every playlist-item row with that video id. A video
     * stored under two playlists gets both rows updated. Trending rows are not touched.
     */
    public void Update_Video_Time(String VideoID, int time) {
        db = youtubeDbHelper.getWritableDatabase();
        // Unlike most queries here, the video id goes through a bound "?" argument, so any text in
        // the id is matched literally.
        String selectionloc = YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID + "=?";
        ContentValues args = new ContentValues();
        args.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION, time);
        // String.valueOf turns a null id into the text "null", which then matches only a row whose
        // video id is that text.
        db.update(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME, args, selectionloc, new String[]{String.valueOf(VideoID)});

    }

    /**
     * True when at least one playlist row has the given id. The loop only sets the flag and does
     * not count the matching rows.
     */
    public boolean isPlaylistPresent(Integer PlaylistId) {
        db = youtubeDbHelper.getReadableDatabase();
        Boolean Flag = false;
        String Query = "SELECT  * FROM playlist where " + YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID + "=" + PlaylistId;
        Cursor c = db.rawQuery(Query, null);

        if (c != null) {
            // The flag is set inside the loop, so even a single matching row makes the result
            // true. A second row changes nothing.
            while (c.moveToNext()) {
                Flag = true;
            }
            c.close();
        }
        return Flag;

    }

//    Notification Stuff
    public void Store_New_Notification_InDatabase(YoutubePlaylistModel playList, boolean inCategory, YoutubeVideosModel Video, Integer PlaylistOriginID)
    {
        // Inserts one notification row directly, without loading, trimming or reordering the list.
        // With inCategory true, the row describes a playlist and the last argument is stored as
        // its category id. Otherwise the row describes a video, and the last argument becomes the
        // playlist id. Because the loader reverses query order, this row shows first if the query
        // returns it last. Call Remove_Extra_notfications_From_Database afterwards to keep to the
        // limit.
        db = youtubeDbHelper.getWritableDatabase();
        YoutubeNotificationModel temp = new YoutubeNotificationModel();
        // Only the branch taken needs its argument: playList is read when inCategory is true, and
        // Video together with its stats otherwise. The other may be null.
        if(inCategory)
        {
            temp.setCategoryID(PlaylistOriginID);
            temp.setId(playList.getId());
            temp.setTitle(playList.getTitle());
            temp.setDescription(playList.getDescription());
            temp.setThumbnail(playList.getThumbnail());
            temp.setNewPlaylist(true);
            temp.setVideos_count(playList.getVideos_count());

        }else
        {
            temp.setVideoID(Video.getVideoId());
            temp.setId(PlaylistOriginID);
            temp.setNewPlaylist(false);
            temp.setDescription(Video.getDescription());
            temp.setThumbnail(Video.getThumbnail());
            temp.setTitle(Video.getTitle());
            temp.setViews(Video.getStats().getViewCount());
            temp.setLikes(Video.getStats().getLikeCount());
            temp.setDislikes(Video.getStats().getDislikeCount());
            // Duration is set on the model, but no column for it is written below, so it is not
            // stored.
            temp.setDurationInSec(Video.getDurationInSec());
        }

        // Every new notification starts unseen, so it adds one to UnSeenNotificationCount until
        // Update_Notifications_To_Seen runs.
        temp.setSeen(false);

        ContentValues cv = new ContentValues();
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID,temp.getId());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID,temp.getCategoryID());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION,temp.getDescription());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE,temp.getTitle());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL,temp.getThumbnail());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION,Boolean.toString(temp.isNewPlaylist()));
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID,temp.getVideoID());
        // The count columns reuse the playlist-item and playlist column names.
        // Load_Notifications_FromDatabase reads them back under the same names.
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT,temp.getViews());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT,temp.getLikes());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT,temp.getDislikes());
        cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT,temp.getVideos_count());
        cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN,Boolean.toString(temp.isSeen()));
        db.insert("notifications", null, cv);

    }
    /**
     * Cuts the stored notifications down to Config.YOUTUBE_NOTIFICATIONS_COUNT by loading them
     * all, dropping extras in memory and rewriting the table. When there are no more than that
     * many, the table is still deleted and rewritten with the same rows.
     */
    public void Remove_Extra_notfications_From_Database()
    {
        db = youtubeDbHelper.getWritableDatabase();

        // The copy is taken before the table is deleted, so every surviving row is rebuilt from
        // it. The load also replaces the shared db field with the readable database, which the
        // delete and inserts below then use.
        List<YoutubeNotificationModel> tempList = new ArrayList<>(Load_Notifications_FromDatabase());
        if(tempList.size() > Config.YOUTUBE_NOTIFICATIONS_COUNT)
        {
            while(tempList.size() > Config.YOUTUBE_NOTIFICATIONS_COUNT)
            {
                // This trims from the tail of the loaded list, where the oldest entries are, as
                // Store_Notification_InDatabase does. With 13 loaded, indexes 10 to 12 are removed
                // and 10 remain.
                tempList.remove(tempList.size() - 1);
            }
        }


        // All rows are removed, not only the extras, because the rewrite below reinserts the kept
        // ones in a controlled order.
        db.execSQL("delete from notifications");

        // Walking from the last index to 0 inserts the oldest kept entry first and the newest
        // last. The loader's reversal then returns the newest first again.
        for(int l = tempList.size() - 1; l >= 0; l--)
        {
            ContentValues cv = new ContentValues();
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID,tempList.get(l).getId());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID,tempList.get(l).getCategoryID());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION,tempList.get(l).getDescription());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE,tempList.get(l).getTitle());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL,tempList.get(l).getThumbnail());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION,Boolean.toString(tempList.get(l).isNewPlaylist()));
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID,tempList.get(l).getVideoID());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT,tempList.get(l).getViews());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT,tempList.get(l).getLikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT,tempList.get(l).getDislikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT,tempList.get(l).getVideos_count());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN,Boolean.toString(tempList.get(l).isSeen()));
            db.insert("notifications", null, cv);
        }
    }

    /**
     * Adds one notification at the front of the list and keeps the list within
     * Config.YOUTUBE_NOTIFICATIONS_COUNT. It loads the current notifications newest first, puts
     * the new one at index 0, drops entries from the tail and rewrites the table. The branch
     * arguments match Store_New_Notification_InDatabase, with newPlaylist in place of inCategory.
     */
    public void Store_Notification_InDatabase(YoutubePlaylistModel playList, boolean newPlaylist, YoutubeVideosModel Video, Integer PlaylistOriginID)
    {
        db = youtubeDbHelper.getWritableDatabase();
        // Loaded before the delete below, so the existing notifications survive the rewrite. The
        // load also reassigns the shared db field.
        List<YoutubeNotificationModel> tempList = new ArrayList<>(Load_Notifications_FromDatabase());

        // Logs the branch flag at error level on every call.
        Log.e("Store_Notification: ",Boolean.toString(newPlaylist));
        YoutubeNotificationModel temp = new YoutubeNotificationModel();
        if(newPlaylist)
        {
            temp.setCategoryID(PlaylistOriginID);
            temp.setId(playList.getId());
            temp.setTitle(playList.getTitle());
            temp.setDescription(playList.getDescription());
            temp.setThumbnail(playList.getThumbnail());
            temp.setNewPlaylist(true);
            temp.setVideos_count(playList.getVideos_count());

        }else
        {
            temp.setVideoID(Video.getVideoId());
            temp.setId(PlaylistOriginID);
            temp.setNewPlaylist(false);
            temp.setDescription(Video.getDescription());
            temp.setThumbnail(Video.getThumbnail());
            temp.setTitle(Video.getTitle());
            temp.setViews(Video.getStats().getViewCount());
            temp.setLikes(Video.getStats().getLikeCount());
            temp.setDislikes(Video.getStats().getDislikeCount());
            temp.setDurationInSec(Video.getDurationInSec());
        }

        temp.setSeen(false);


        // Index 0 is the newest position in the loaded order. For example, with a limit of 10 and
        // 10 stored, the list grows to 11 here and the last, oldest entry is removed next.
        tempList.add(0,temp);

        if(tempList.size() > Config.YOUTUBE_NOTIFICATIONS_COUNT)
        {
            while(tempList.size() > Config.YOUTUBE_NOTIFICATIONS_COUNT)
            {
                // Removes one element from the end per pass until the size equals the limit. The
                // new entry at index 0 survives unless the limit is 0.
                tempList.remove(tempList.size() - 1);
            }
        }


        // Full table delete, followed by a reinsert of the trimmed list. No transaction wraps
        // these, so a failure between them can leave the table partly rebuilt.
        db.execSQL("delete from notifications");

      // Same reverse walk as the other rewrites: the new entry at index 0 is inserted last, so it
      // is returned first on the next load.
      for(int l = tempList.size() - 1; l >= 0; l--)
        {
            ContentValues cv = new ContentValues();
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID,tempList.get(l).getId());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID,tempList.get(l).getCategoryID());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION,tempList.get(l).getDescription());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE,tempList.get(l).getTitle());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL,tempList.get(l).getThumbnail());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION,Boolean.toString(tempList.get(l).isNewPlaylist()));
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID,tempList.get(l).getVideoID());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT,tempList.get(l).getViews());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT,tempList.get(l).getLikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT,tempList.get(l).getDislikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT,tempList.get(l).getVideos_count());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN,Boolean.toString(tempList.get(l).isSeen()));
            db.insert("notifications", null, cv);
        }

    }

    /**
     * Sets every stored notification to seen, after which UnSeenNotificationCount returns 0. It
     * does not trim, so a list over the limit stays over it.
     */
    public void Update_Notifications_To_Seen()
    {
        db = youtubeDbHelper.getWritableDatabase();
        List<YoutubeNotificationModel> tempList = new ArrayList<>(Load_Notifications_FromDatabase());
        // Marking seen is done by deleting every row and reinserting each one with seen set to
        // true. Rows are written back from the end of the loaded list, so the stored order stays.
        db.execSQL("delete from notifications");

        for(int l = tempList.size() - 1; l >= 0; l--)
        {
            // The flag is changed on the in-memory copy before the row is rebuilt, so the insert
            // writes "true".
            tempList.get(l).setSeen(true);

            ContentValues cv = new ContentValues();
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID,tempList.get(l).getId());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION,tempList.get(l).getDescription());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE,tempList.get(l).getTitle());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL,tempList.get(l).getThumbnail());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION,Boolean.toString(tempList.get(l).isNewPlaylist()));
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID,tempList.get(l).getVideoID());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID,tempList.get(l).getCategoryID());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT,tempList.get(l).getViews());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT,tempList.get(l).getLikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT,tempList.get(l).getDislikes());
            cv.put(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT,tempList.get(l).getVideos_count());
            cv.put(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN,Boolean.toString(tempList.get(l).isSeen()));
            db.insert("notifications", null, cv);
        }
    }

    /**
     * Counts notification rows whose seen column holds the text "false", the form written by
     * Boolean.toString. It walks the cursor row by row rather than asking SQL for a count. Returns
     * 0 when none match.
     */
    public Integer UnSeenNotificationCount()
    {
        db = youtubeDbHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM notifications where " + YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN + "=\"false\"";

        Cursor c = db.rawQuery(selectQuery, null);
        Integer count = 0;
        if(c != null)
        {

            while(c.moveToNext())
            {
                count++;
            }
            c.close();
        }
        return count;
    }

    /**
     * True when any notification row's playlist id column equals the argument. Video notifications
     * store their origin playlist id in that column, so a video notice for playlist 5 also makes
     * this return true for 5.
     */
    public Boolean NotificationAlreadyAdded(Integer id)
    {
        db = youtubeDbHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM notifications where " + YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID + " = " + id;

        Cursor c = db.rawQuery(selectQuery, null);
        Boolean flag = false;
        if(c != null)
        {

            while(c.moveToNext())
            {
                flag = true;
            }
            c.close();
        }
        return flag;
    }

    /**
     * Returns all notifications, newest first by the reversal below. Video fields are filled only
     * for video notifications, and the video count only for playlist notifications. The rewrite
     * methods rely on this order when they insert from the end of the list.
     */
    public List<YoutubeNotificationModel> Load_Notifications_FromDatabase()
    {
        db = youtubeDbHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM notifications";

        Cursor c = db.rawQuery(selectQuery, null);
        List<YoutubeNotificationModel> results = new ArrayList<>();
        if(c != null)
        {

            while(c.moveToNext())
            {
                YoutubeNotificationModel Ntemp = new YoutubeNotificationModel();
                Ntemp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_TITLE)));
                Ntemp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_DESCRIPTION)));
                Ntemp.setId(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_PLAYLISTID)));
                Ntemp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_THUMBNAIL)));
                // The category-notification column holds the newPlaylist flag as text. It decides
                // below which set of columns is read.
                Ntemp.setNewPlaylist(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORY_NOTIFICATION))));
                Ntemp.setSeen(Boolean.parseBoolean(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_ISSEEN))));
                // The category id is read for both kinds of row, although video notifications are
                // written without one set on their model.
                Ntemp.setCategoryID(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_CATEGORYID)));
                if(!Ntemp.isNewPlaylist())
                {
                    // Views, likes and dislikes stay strings, as copied from the video stats when
                    // the row was written.
                    Ntemp.setVideoID(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.NOTIFICATION_COLUMN_VIDEOID)));
                    Ntemp.setViews(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT)));
                    Ntemp.setLikes(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT)));
                    Ntemp.setDislikes(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT)));
                }else
                {
                    Ntemp.setVideos_count(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_VIDEO_COUNT)));
                }

                // Inserting at index 0 reverses the order in which the query yields rows, so the
                // newest row comes first. The rewrite methods insert rows from the end of the list,
                // so each load-and-rewrite cycle keeps the stored order.
                results.add(0,Ntemp);
            }
            c.close();
        }
        return results;
    }
    /**
     * Returns the text of the category with the given id, or "" when none matches. If several rows
     * match, the last one read wins. Each name found is logged at error level.
     */
    public String Get_Category_Name_From_ID(Integer ID)
    {
        db = youtubeDbHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM categories where " + YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_ID + " = " + ID;

        Cursor c = db.rawQuery(selectQuery, null);

        // Starts as the empty string, so callers get "" rather than null when no category matches.
        String name = "";
        if(c != null)
        {

            while(c.moveToNext())
            {
                name = c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.CATEGORIES_COLUMN_TEXT));
                Log.e("Category Name: ",name);
            }
        }
        return name;

    }

    /**
     * Returns the title of the first playlist row with the given id, or "" when none matches. Only
     * one row is read, because moveToNext is called just once.
     */
    public String Get_Playlist_Name_From_ID(Integer ID)
    {
        db = youtubeDbHelper.getReadableDatabase();
        String selectQuery = "SELECT  * FROM playlist where " + YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_ID + " = " + ID;

        Cursor c = db.rawQuery(selectQuery, null);

        String name = "";
        // The null check comes first, so moveToNext is never called on a null cursor.
        // Short-circuit evaluation keeps that order.
        if(c != null && c.moveToNext())
        {
            name = c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_COLUMN_TITLE));
        }
        return name;
    }

    /**
     * Returns videos with a stored playback position above 0, capped at
     * Config.CONTINUE_WATCHING_COUNT. The rows come in query order, with no ordering by recency.
     * Rows past the cap are still walked but skipped. The in-history flag is not read.
     */
    public List<YoutubeVideosModel> Get_Continue_Watching_Videos()
    {
        List<YoutubeVideosModel> templst = new ArrayList<>();
        db = youtubeDbHelper.getReadableDatabase();

        // Only playlist-item rows are searched, since Update_Video_Time writes positions only to
        // that table. A position of 0 is treated as not started.
        String selectQuery = "SELECT * FROM "  + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME + " where " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION + " > 0";
        Cursor c = db.rawQuery(selectQuery, null);
        int counter = 0;
        if (c != null) {
            while (c.moveToNext()) {
                // The cap test runs per row. For example, with a cap of 5 and 8 matching rows,
                // rows 0 to 4 are mapped and rows 5 to 7 are passed over.
                if(counter < Config.CONTINUE_WATCHING_COUNT)
                {
                    YoutubeVideosModel temp = new YoutubeVideosModel();
                    YoutubeVideoStats tempStats = new YoutubeVideoStats();
                    temp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE)));
                    temp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION)));
                    temp.setDurationInSec(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION)));
                    temp.setPublishedAt(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT)));
                    temp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL)));
                    temp.setVideoId(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID)));
                    temp.setCurrentPostion(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION)));
                    tempStats.setCommentCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT)));
                    tempStats.setDislikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT)));
                    tempStats.setFavoriteCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT)));
                    tempStats.setLikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT)));
                    tempStats.setViewCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT)));
                    temp.setStats(tempStats);
                    templst.add(temp);
                    counter++;
                }
            }
            c.close();
        }
        return templst;
    }

    /**
     * Returns every playlist-item video whose in-history column holds the text "true", in query
     * order and with no cap. A video stored under several playlists can appear more than once.
     */
    public List<YoutubeVideosModel> Get_History()
    {
        List<YoutubeVideosModel> templst = new ArrayList<>();
        db = youtubeDbHelper.getReadableDatabase();

        // Matches the exact text written by Boolean.toString(true) in UpdateHistory and in the
        // store methods.
        String selectQuery = "SELECT * FROM "  + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME + " where " + YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY + "=\"true\"";
        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            while (c.moveToNext()) {

                    YoutubeVideosModel temp = new YoutubeVideosModel();
                    YoutubeVideoStats tempStats = new YoutubeVideoStats();
                    temp.setTitle(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_TITLE)));
                    temp.setDescription(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DESCRIPTION)));
                    temp.setDurationInSec(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DURATION)));
                    temp.setPublishedAt(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_PUBLISHEDAT)));
                    temp.setThumbnail(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_THUMBNAIL)));
                    temp.setVideoId(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID)));
                    temp.setCurrentPostion(c.getInt(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LASTPOSITION)));
                    tempStats.setCommentCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_COMMENTCOUNT)));
                    tempStats.setDislikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_DISLIKECOUNT)));
                    tempStats.setFavoriteCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_FAVOURITECOUNT)));
                    tempStats.setLikeCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_LIKECOUNT)));
                    tempStats.setViewCount(c.getString(c.getColumnIndex(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIEWCOUNT)));
                    temp.setStats(tempStats);
                    templst.add(temp);


            }
        }
        return templst;
    }
    /**
     * Sets or clears the in-history flag on every playlist-item row with the given video id. It
     * uses a bound argument like Update_Video_Time. A null history throws when it is unboxed for
     * Boolean.toString.
     */
    public void UpdateHistory(String id,Boolean history)
    {
        db = youtubeDbHelper.getWritableDatabase();
        String selectionloc = YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_VIDEOID + "=?";
        ContentValues args = new ContentValues();
        args.put(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_COLUMN_INHISTORY,Boolean.toString(history));
        db.update(YoutubeDBStructure.AVEntry.PLAYLIST_ITEMS_TABLE_NAME, args, selectionloc, new String[]{String.valueOf(id)});
    }

}
