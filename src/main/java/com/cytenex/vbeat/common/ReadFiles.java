/*
 * Synchronises the app's audio and video lists with the device's media store and the app's own
 * database. Each scan runs as an AsyncTask: the background part drops stored entries whose files
 * are gone and collects new media-store rows; the main-thread part refills MainActivity's static
 * lists and saves to the database. Both tasks end by calling RunApp, which counts finishes in
 * functionsCount and acts on the second one. From the splash screen it opens the next screen; from
 * "main" it calls the listener. LoadPlaylists separately restores playlist names and paths from
 * shared preferences into MainActivity.
 */
package com.cytenex.vbeat.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenex.vbeat.common.vbeat_db.DBHelper;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.common.youtube_db.Youtube_DB_Data_Handler;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.youtube.home.YoutubeHomeActivity;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ReadFiles {

    DBHelper dbHelper;
    DbHandler dbHandler;
    private Context context;
    public UpdateAudioFromStorage updateAudioFromStorage;
    public UpdateVideoFromStorage updateVideoFromStorage;
    SharedPreferences readPref;
    /**
     * New audio rows found by the latest scan. The background part fills it and onPostExecute
     * reads it, so it must not be touched while a scan is running.
     */
    private List<AudioDataModel> tempaudioDataModelList = new ArrayList<>();
    private List<VideoDataModel> tempvideoDataModelList = new ArrayList<>();
    String fromwhere;
    Youtube_DB_Data_Handler youtube_handlerClass;
    Context appContext;

    /**
     * Completed scan tasks in the current cycle; both tasks call RunApp from onPostExecute on the
     * main thread, so the increments do not race.
     */
    int functionsCount=0;

    private onSyncCompleteListener mListener;

    public interface onSyncCompleteListener {
        void onSyncComplete();
    }

    /**
     * With from equal to "main", c must implement onSyncCompleteListener or the cast throws. This
     * constructor leaves appContext and youtube_handlerClass unset, which the splash path of
     * RunApp uses.
     */
    public ReadFiles(Context c, String from)
    {
        context=c;
        fromwhere=from;
        readPref= PreferenceManager.getDefaultSharedPreferences(context);
        if(from.equalsIgnoreCase("main"))
            mListener=(onSyncCompleteListener)c;
        dbHandler=new DbHandler(c);
        dbHelper=new DBHelper(c);
    }

    /**
     * Needed for the splash flow, because RunApp's splash path loads last-played audios with
     * appContext and categories through youtube_handlerClass.
     */
    public ReadFiles(Context c, String from, Context appc)
    {
        appContext=appc;
        context=c;
        fromwhere=from;
        readPref= PreferenceManager.getDefaultSharedPreferences(context);
        if(from.equalsIgnoreCase("main"))
            mListener=(onSyncCompleteListener)c;
        dbHandler=new DbHandler(c);
        dbHelper=new DBHelper(c);
        youtube_handlerClass=new Youtube_DB_Data_Handler(context);
    }


    public void UpdateAudios()
    {
        // The counter is reset only here, so a sync cycle should start with UpdateAudios;
        // otherwise counts from an earlier cycle carry over and RunApp may fire early or never.
        functionsCount=0;
        updateAudioFromStorage=new UpdateAudioFromStorage();
        updateAudioFromStorage.execute();
    }
    /**
     * Leaves functionsCount untouched; RunApp acts only when this task's finish is the second one
     * counted.
     */
    public void UpdateVideos()
    {
        updateVideoFromStorage=new UpdateVideoFromStorage();
        updateVideoFromStorage.execute();
    }
    /**
     * Each of the four keys is applied only when stored, so a missing key keeps MainActivity's
     * current value.
     */
    public void LoadPlaylists()
    {
        Set<String> set = readPref.getStringSet( "musicplaylists", null);
        if(set!=null) {
            MainActivity.musicPlaylistNameList = new ArrayList<>(set);
        }
        Gson gson = new Gson();
        String json = readPref.getString("musicplaylistpaths", null);
        if(json!=null) {
            // A TypeToken keeps the generic types, so Gson rebuilds a Hashtable of String lists
            // instead of raw maps.
            Type type = new TypeToken<Hashtable<String, List<String>>>() {}.getType();
            MainActivity.playlistPathsHashtable = gson.fromJson(json, type);
        }

        Set<String> videoset = readPref.getStringSet( "videoplaylists", null);
        if(videoset!=null) {
            MainActivity.videoPlaylistNameList = new ArrayList<>(videoset);
        }
        Gson videogson = new Gson();
        String videojson = readPref.getString("videoplaylistpaths", null);
        if(videojson!=null) {
            Type videotype = new TypeToken<Hashtable<String, List<String>>>() {}.getType();
            MainActivity.videoplaylistPathsHashtable = videogson.fromJson(videojson, videotype);
        }
    }


    // Called once by each scan task; acts when both audio and video scans have finished.
    public void RunApp()
    {
        functionsCount=functionsCount+1;
        // Any caller other than "splash" only gets the listener callback; the splash caller
        // decides which screen comes next.
        if(fromwhere.equalsIgnoreCase("splash")) {
            if (functionsCount == 2) {
                // The job is scheduled only on the first run, which is then marked complete below.
                // The scan tasks read the first-run flag before this, so media found on the first
                // run is not counted as newly added.
                if (Util.isAppRunFirstTime(context)) {
                    if (MainActivity.countryCodeValue.equalsIgnoreCase("pk")) {

                    }
                    Util.scheduleJob(context);
                }

                Util.AppRunFirstTimeSuccessfully(context);
                // At least one audio or video was found, so the recents and categories are loaded
                // before MainActivity opens.
                if (MainActivity.audioDataModelList.size() > 0 || MainActivity.videoDataModelList.size() > 0) {
                    MainActivity.recentlyPlayedVideoList = new ArrayList<>(dbHandler.Load_RecentVideos_FromDatabase());
                    MainActivity.recentlyPlayedAudioList = new ArrayList<>(dbHandler.Load_RecentAudios_FromDatabase());
                    dbHandler.Load_Lastplayed_Audios_FromDatabase(appContext);
                    MainActivity.youtubeHomeList = new ArrayList<>(youtube_handlerClass.Load_Categories_List_FromDatabase());

                    MainActivity.isDarkTheme = Util.GetThemeSettings(context);
                    Intent intent = new Intent(context, MainActivity.class);
                    // The splash path casts context to Activity to finish it, so it must be
                    // created with an Activity.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                else {
                    // With no local media the user can go to the YouTube screen (Yes) or leave
                    // through onBackPressed (No).
                    new AlertDialog.Builder(context)
                            .setTitle("No Audios and Videos Found")
                            .setMessage("No Audio and Videos Found in your device. Do you want to use our Youtube Feature?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, YoutubeHomeActivity.class);
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((Activity) context).onBackPressed();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        }
        else
        {
            // Without a listener (any caller other than "main") nothing happens on completion.
            if(functionsCount==2 && mListener!=null) {

                mListener.onSyncComplete();
            }
        }

    }


    /**
     * The background part reads the database and media store; onPostExecute changes the shared UI
     * list and the database on the main thread.
     */
    public class UpdateAudioFromStorage extends AsyncTask<Void, Void, Boolean> {

        boolean isNewSongAdded=false;
        // The stored songs whose files exist. MainActivity's list is shown by the screens, so it
        // is refilled from this one on the main thread, in onPostExecute.
        List<AudioDataModel> storedAudioList = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... voids) {
            List<AudioDataModel> audioDataModelList1 = dbHandler.getAllMusic(0);
            // This local copy hides the field of the same name; the loop removes from it, and the
            // field collects the new rows.
            List<AudioDataModel> tempaudioDataModelList = new ArrayList<>(audioDataModelList1);
            // Cleared first so rows from an earlier scan are not stored again.
            ReadFiles.this.tempaudioDataModelList.clear();
            if(tempaudioDataModelList.size()>0) {
                Collections.sort(tempaudioDataModelList, AudioDataModel.SongNameComparator);
                // Moves entries whose files exist into storedAudioList and leaves missing ones
                // behind. The index advances only when nothing is removed. Example [a exists, b
                // missing, c exists]: a moves (list [b,c], i stays 0), b stays (i=1), c moves,
                // leaving [b].
                for (int i = 0;i<tempaudioDataModelList.size(); ) {

                    String songPath = tempaudioDataModelList.get(i).getPath();
                    File tempfile = new File(songPath);
                    if (tempfile.exists()) {
                        storedAudioList.add(tempaudioDataModelList.get(i));
                        tempaudioDataModelList.remove(i);
                    }
                    else{
                        i++;
                    }

                }
                // Only entries whose files are gone are left here, and they are deleted from the
                // database.
                if(tempaudioDataModelList.size()>0){
                    dbHandler.RemoveDeletedMusicFiles(tempaudioDataModelList);
                }
            }

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.TITLE,
                    MediaStore.Audio.AudioColumns.ALBUM,
                    MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Audio.AudioColumns.ARTIST,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns._ID,
                    MediaStore.Audio.AudioColumns.DATE_MODIFIED};
            // Sorted by title; column indexes below follow the projection order (0 path, 5
            // duration, 6 id, 7 date modified).
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null,MediaStore.Audio.Media.TITLE+" ASC");
            Boolean isDuplicatePath = false;
            // Read once before the loop; on the first run no song is flagged as newly added, which
            // decides how onPostExecute saves.
            boolean isfirsttime=Util.isAppRunFirstTime(context);
            if (cursor != null) {
                String[] genreProjection = { MediaStore.Audio.GenresColumns.NAME, MediaStore.Audio.Genres._ID };
                while (cursor.moveToNext()) {

                    isDuplicatePath = false;
                    // A row whose path (trimmed) matches a stored song is skipped. This is a
                    // linear scan per row, so cost grows with stored times found.
                    for (int i = 0; i < storedAudioList.size(); i++) {
                        if (storedAudioList.get(i).getPath().equals(cursor.getString(0).trim())) {
                            isDuplicatePath = true;
                            break;
                        }
                    }

                    String gname = null;

                    if (!isDuplicatePath) {
                        // Any exception for a row, such as a non-numeric id or duration, skips
                        // that row only; the loop goes on.
                        try {

                            // Looks up the genres of this audio id; a parse failure of column 6
                            // ends up in the catch below.
                            Uri genreuri = MediaStore.Audio.Genres.getContentUriForAudioId("external", Integer.parseInt(cursor.getString(6)));
                            Cursor gcursor = context.getContentResolver().query(genreuri, genreProjection, null, null, null);
                            // Without a genre cursor the song is still listed, with no genre.
                            if (gcursor != null) {
                                int ngenreIndex = gcursor.getColumnIndexOrThrow(MediaStore.Audio.GenresColumns.NAME);
                                // Walks every genre row, so the last one read wins when a song has
                                // several.
                                if (gcursor.moveToFirst()) {
                                    do {
                                        gname = gcursor.getString(ngenreIndex);
                                    } while (gcursor.moveToNext());
                                }
                                gcursor.close();
                            }

                            int timeInMilliseconds = Integer.parseInt((cursor.getString(5)));
                            long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);


                            // Clips of 40 seconds or less are not listed. Example: 125000 ms
                            // becomes 125 s, giving minute 2 and second 5, so "02:05"; 100 minutes
                            // or more gives three minute digits.
                            if (timeInSeconds > 40) {
                                int timei = (int) timeInSeconds;
                                int minute = timei / 60;
                                int second = timei - (minute * 60);
                                String Minute = Integer.toString(minute);
                                String Second = Integer.toString(second);
                                if (Minute.length() < 2) {
                                    Minute = "0" + Minute;
                                }
                                if (Second.length() < 2) {
                                    Second = "0" + Second;
                                }
                                String duration = Minute + ":" + Second;

                                String lmdate = cursor.getString(7);
                                // DATE_MODIFIED is in seconds, so it is multiplied by 1000 for
                                // Date's milliseconds.
                                Date d = new Date(Long.valueOf(lmdate) * 1000);

                                AudioDataModel t = new AudioDataModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), null, cursor.getString(3), cursor.getString(4), duration, gname, false, d);

                                ReadFiles.this.tempaudioDataModelList.add(t);

                                // Set only after the first run, so the database gets just the new
                                // rows rather than the full list.
                                if (!isfirsttime) {
                                    isNewSongAdded = true;
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                cursor.close();
                // true only when at least one new song was collected; with a null cursor the
                // result is false.
                if(ReadFiles.this.tempaudioDataModelList.size()>0)
                    return true;
           }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Refilled here on the main thread because screens read this list; it starts from the
            // surviving stored songs.
            MainActivity.audioDataModelList.clear();
            MainActivity.audioDataModelList.addAll(storedAudioList);

            if(result) {
                // The file check is repeated before new songs are added to the shown list.
                for (int j = 0; j< tempaudioDataModelList.size(); j++) {

                    String songPath = tempaudioDataModelList.get(j).getPath();
                    File tempfile = new File(songPath);
                    if (tempfile.exists()) {
                        MainActivity.audioDataModelList.add(tempaudioDataModelList.get(j));
                    }

                }

                Collections.sort(MainActivity.audioDataModelList, AudioDataModel.SongNameComparator);
                // After the first run only the new rows are passed with false; on the first run
                // the whole merged list is passed with true.
                if (isNewSongAdded) {
                    dbHandler.Store_New_Audios_InDatabase(tempaudioDataModelList,false);
                } else {
                    dbHandler.Store_New_Audios_InDatabase(MainActivity.audioDataModelList,true);
                }
            }
            // Called whatever the result, so the completion count always advances.
            RunApp();


        }
    }



    /**
     * Same flow as the audio scan, but videos have no length limit and no genre, and new ones are
     * stored at the front.
     */
    public class UpdateVideoFromStorage extends AsyncTask<Void, Void, Boolean> {
        Boolean isNewVideoAdded=false;
        // Filled here and copied into MainActivity's list on the main thread, as for audios.
        List<VideoDataModel> storedVideoList = new ArrayList<>();

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Clears the shared new-video list before the scan so earlier results are not saved
            // again.
            tempvideoDataModelList.clear();
            List<VideoDataModel> videoDataModelList1=dbHandler.getAllVideos(0);
            List<VideoDataModel> videoDataModelList = new ArrayList<>(videoDataModelList1);
            if(videoDataModelList.size()>0){
                // Same partition as the audio loop: existing files move to storedVideoList,
                // missing ones remain and are then removed from the database.
                for (int i = 0; i < videoDataModelList.size(); ) {

                    String filename = videoDataModelList.get(i).getPath();
                    File tempfile = new File(filename);
                    if (tempfile.exists()) {
                        storedVideoList.add(videoDataModelList.get(i));
                        videoDataModelList.remove(i);
                    } else {
                        i++;
                    }

                }
                if(videoDataModelList.size()>0)
                {
                    dbHandler.RemoveDeletedVideoFiles(videoDataModelList);
                }
            }
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.TITLE,MediaStore.Video.VideoColumns.DATE_MODIFIED,MediaStore.Video.VideoColumns.DURATION};
            // Rows arrive oldest first by date taken; the add(0, …) below puts each later one in
            // front.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null,MediaStore.Video.Media.DATE_TAKEN+" ASC");
            Boolean isDuplicateVideoPath = false;
            boolean isfirsttime=Util.isAppRunFirstTime(context);
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    isDuplicateVideoPath = false;
                    try {
                        for (int i = 0; i < storedVideoList.size(); i++) {
                            // Paths are compared untrimmed here, unlike the audio scan.
                            if (storedVideoList.get(i).getPath().equals(cursor.getString(0))) {
                                isDuplicateVideoPath = true;
                                break;
                            }
                        }
                        if (!isDuplicateVideoPath) {
                            // Items whose title starts with a dot are skipped.
                            if (!cursor.getString(1).startsWith(".")) {

                                // No minimum length here. Example: 59000 ms gives "00:59". A
                                // non-numeric duration goes to the catch and skips the row.
                                int timeInMilliseconds = Integer.parseInt((cursor.getString(3)));
                                long timeInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds);
                                int timei = (int) timeInSeconds;
                                int minute = timei / 60;
                                int second = timei - (minute * 60);
                                String Minute = Integer.toString(minute);
                                String Second = Integer.toString(second);
                                if (Minute.length() < 2) {
                                    Minute = "0" + Minute;
                                }
                                if (Second.length() < 2) {
                                    Second = "0" + Second;
                                }
                                String duration = Minute + ":" + Second;

                                String lmdate = cursor.getString(2);
                                Date d = new Date(Long.valueOf(lmdate) * 1000);

                                VideoDataModel t = new VideoDataModel(cursor.getString(1), cursor.getString(0), duration, d);
                                // Each new video is added to both lists, so storedVideoList
                                // already holds new and existing ones together.
                                tempvideoDataModelList.add(0,t);
                                storedVideoList.add(0,t);
                                if (!isfirsttime) {
                                    isNewVideoAdded = true;
                                }
                            }
                        }
                    } catch (Exception e) {
                       Log.d("Error: ",e.toString());
                    }

                }

                // Final order comes from VideoDateComparator, replacing the order built by the
                // front insertions; it runs only when the cursor is not null.
                Collections.sort(storedVideoList, VideoDataModel.VideoDateComparator);
                cursor.close();
                if(tempvideoDataModelList.size()>0) {
                    return true;
                }

            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            MainActivity.videoDataModelList.clear();
            // storedVideoList already includes the new videos, so unlike audios there is no second
            // file check or merge here.
            MainActivity.videoDataModelList.addAll(storedVideoList);


            if(result) {
                // As for audios: after the first run only the new videos are passed with false,
                // otherwise the full list with true.
                if (isNewVideoAdded) {
                    dbHandler.Store_New_Videos_InDatabase(tempvideoDataModelList,false);
                } else {
                    dbHandler.Store_New_Videos_InDatabase(MainActivity.videoDataModelList,true);
                }
            }
            // Always counted, even when no new video was found.
            RunApp();


        }
    }
}
