/*
 * Static helpers that the player screens and services share. One group sends LocalBroadcastManager
 * intents whose "flag" extra carries a player command. Another reads and writes keys in the
 * default SharedPreferences. The rest keep MainActivity's static lists (library, queue, recently
 * played) in step with DbHandler, start and bind AudioService through ServiceHandler, hide and
 * unhide media behind a password that the set-password dialog must save first, schedule the
 * YoutubeDataUpdateService job, and format durations and dates.
 */
package com.cytenex.vbeat.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;
import com.cytenex.vbeat.model.youtube_home.YoutubePrefrencesModel;
import com.cytenex.vbeat.services.AudioService;
import com.cytenex.vbeat.services.ServiceHandler;
import com.cytenex.vbeat.services.YoutubeDataUpdateService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All members are static and the class has no fields, so its shared state lives in MainActivity,
 * ServiceHandler and SharedPreferences.
 */
public class Util {

    /**
     * The broadcast is local, so it reaches only receivers registered for this action inside this
     * app's process; "stop" is the only extra sent.
     */
    public static void Broadcast_VideoStop(Context context){
        Intent intent = new Intent("com.cytenex.gui.video.viewplayer");
        intent.putExtra("flag", "stop");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Every audio command below uses this same action string, so one receiver registered for it
     * gets all of them, and the "flag" extra is the only thing that tells them apart.
     */
    public static void Broadcast_SongChange(Context context,int index){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","songchange");
        intent.putExtra("index",index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * HideFile sends this after removing the playing queue entry, passing the current index, which
     * then points at the entry that moved into that slot.
     */
    public static void Broadcast_SongHide(Context context,int index){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","setup_song_and_pause");
        intent.putExtra("index",index);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_NextSong(Context context,int index){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","nextsong");
        intent.putExtra("index",index); //check why we are passing in index
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_PrevSong(Context context,int index){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","prevsong");
        intent.putExtra("index",index); //check why we are passing in index
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The three loop methods share the flag "loop" and differ only in the "repeat" extra:
     * "repeatone", "repeatall" or "none".
     */
    public static void Broadcast_Repeat(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","loop");
        intent.putExtra("repeat","repeatone");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_RepeatAll(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","loop");
        intent.putExtra("repeat","repeatall");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_RepeatOff(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","loop");
        intent.putExtra("repeat","none");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_PauseSong(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","pause");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_ResumeSong(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","resume");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void Broadcast_NextSongPlayed(Context context){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","nextsongplayed");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The receiver reads the target from the "position" extra, not "index".
     */
    public static void Broadcast_SeekTo(Context context,int seekto){
        Intent intent=new Intent("com.cytenex.player.gui.audio.PlayNewAudio");
        intent.putExtra("flag","seekto");
        intent.putExtra("position",seekto);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Writes the same way SetStringPref does. apply() returns before the disk write finishes, but
     * later reads from the same preferences already see the new value.
     */
    public static void setPreferenceString(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void SetBooleanPref(Context context,String key,boolean value){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }
    /**
     * defaultValue is the value returned when the key is absent.
     */
    public static Boolean GetBooleanPref(Context context,String key,Boolean defaultValue){
        // defaultValue is unboxed to a primitive boolean in this call, so a null default throws
        // NullPointerException.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key,defaultValue);
    }
    public static void SetIntPref(Context context,String key,int value){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putInt(key,value);
        editor.apply();
    }
    public static void SetStringPref(Context context,String key,String value){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(key,value);
        editor.apply();
    }
    /**
     * The default is returned only when the key is absent, so a null default can make this return
     * null.
     */
    public static String getPreferenceString(Context context,String key,String defaultValue){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key,defaultValue);
    }
    public static int GetIntPref(Context context,String key,int defaultValue){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key,defaultValue);
    }

    //***************Theme Settings********************\\\

    public static void SaveThemeSettings(Context context, boolean isDarkTheme){
        // GetThemeSettings reads this key with a default of false, so the light setting holds
        // until something is saved.
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("isDarkTheme",isDarkTheme);
        editor.apply();
    }

    public static boolean GetThemeSettings(Context context){
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("isDarkTheme",false);
    }

    //***************** Hide Password ********************\\\

    public static String GetPassword(Context context){
        // An empty string means no password has been saved; HideFile refuses to hide anything in
        // that case and opens the set-password dialog instead.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("hide_password","");
    }

    /**
     * The string is stored as given; the dialogs call this only after their length and match
     * checks pass.
     */
    public static void SavePassword(Context context,String password){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("hide_password",password);
        editor.apply();
    }

    //***************** Banner ********************\\\

    public static String GetBannerFromPref(Context context){
        // The default is an empty string when no banner has been saved.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("banner","");
    }

    public static void SaveBanner(Context context,String banner){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString("banner",banner);
        editor.apply();
    }
    //***************** First time run ********************\\\

    public static boolean isAppRunFirstTime(Context context){
        // The key is absent on a fresh install, so this returns true until
        // AppRunFirstTimeSuccessfully writes false; nothing in this class sets it back.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("firstTime", true);
    }

    public static void AppRunFirstTimeSuccessfully(Context context){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("firstTime", false);
        editor.apply();
    }

    //***************Youtube Prefrences********************\\\


    public static void SaveYoutubePrefrences(Context context, List<YoutubePrefrencesModel> youtubePrefrencesList)
    {
        // The whole list is written as one JSON string under a single key, replacing any earlier
        // list rather than merging with it.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(youtubePrefrencesList);
        editor.putString("youtubePrefrencesList", json);
        editor.apply();

    }

    public static List<YoutubePrefrencesModel> GetYoutubePrefrences(Context context)
    {
        // Starting from an empty list means an absent key yields an empty, mutable list instead of
        // null.
        List<YoutubePrefrencesModel> list = new ArrayList<>();
        SharedPreferences shared_prefrence = PreferenceManager.getDefaultSharedPreferences(context);
        if (shared_prefrence.contains("youtubePrefrencesList"))
        {
            Gson gson = new Gson();
            String json = shared_prefrence.getString("youtubePrefrencesList", "");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // YoutubePrefrencesModel objects rather than generic maps.
            Type type = new TypeToken<List<YoutubePrefrencesModel>>(){}.getType();
            list = gson.fromJson(json, type);
        }
        return list;
    }

/////////////ID'S FOR NOTIFICATIONS/////////////////

    public static void Save_PlayList_ID_For_Notifications(Context context, List<Integer> playlistIDs){
        // IDs are joined with a trailing comma, so [3, 7] is stored as "3,7," and an empty list as
        // an empty string; each call replaces the earlier value.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<playlistIDs.size();i++){
            stringBuilder.append(playlistIDs.get(i)).append(",");
        }
        String ids=stringBuilder.toString();
        editor.putString("playlistIDsForNotifications",ids);
        editor.apply();
    }

    public static void Save_Category_ID_For_Notifications(Context context, List<Integer> categoryIDs){
        // Uses the same comma format as the playlist IDs, under its own key.
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor=prefs.edit();
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<categoryIDs.size();i++){
            stringBuilder.append(categoryIDs.get(i)).append(",");
        }

        String ids=stringBuilder.toString();
        editor.putString("categoryIDsForNotifications",ids);
        editor.apply();
    }


    public static List<Integer> Get_Category_ID_For_Notifications(Context context){
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        String IDs=prefs.getString("categoryIDsForNotifications","");

        List<Integer> list=new ArrayList<>();

        // String.split drops trailing empty tokens, so "3,7," gives ["3", "7"], while an empty
        // string gives a single empty token.
        String[] index=IDs.split(",");
        for(int j=0;j<index.length;j++){
            try{
                // A token that does not parse, such as the empty token from an empty preference,
                // is skipped, so the method returns an empty list instead of throwing.
                list.add(Integer.parseInt(index[j]));
            }catch (Exception ex){

            }
        }

        // Logs the count at error level under a fixed tag.
        Log.e("Category ID Size: ",Integer.toString(list.size()));
        return  list;
    }


    public static List<Integer> Get_Playlist_ID_For_Notifications(Context context){

        List<Integer> list=new ArrayList<>();

        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        String IDs=prefs.getString("playlistIDsForNotifications","");

        // An empty preference skips parsing; a non-empty one is parsed without a try, so a token
        // that is not a number throws NumberFormatException to the caller.
        if(!IDs.equalsIgnoreCase("")){
            String[] index=IDs.split(",");
            for(int j=0;j<index.length;j++){
                list.add(Integer.parseInt(index[j]));
            }
            Log.e("Playlist ID Size: ",Integer.toString(list.size()));
        }


        return list;

    }


    public static Boolean isFileAvailable(String path){
        // exists() is also true when the path names a directory.
        File file=new File(path);
        if(file.exists()){
            return true;
        }else{
            return false;
        }
    }

    public static void RecenltyPlayedAudios(String audioPath,Context context,AudioDataModel audioDataModel){


        // Builds a path list in the same order as MainActivity.recentlyPlayedAudioList, so one
        // index addresses both lists and each removal below is applied to both.
        List<String> path=new ArrayList<>();

        for(int i = 0; i< MainActivity.recentlyPlayedAudioList.size(); i++){
            path.add(MainActivity.recentlyPlayedAudioList.get(i).getPath());
        }

        // indexOf finds only the first entry with this path, so just one earlier copy is removed.
        int oldIndex=path.indexOf(audioPath);
        if(oldIndex>=0){
            path.remove(oldIndex);
            MainActivity.recentlyPlayedAudioList.remove(oldIndex);
        }

        // The entry moves to the front. With a limit of 3, [A,B,C] becomes [B,A,C] after playing
        // B, and playing D then gives [D,B,A,C], trimmed to [D,B,A].
        path.add(0,audioPath);
        MainActivity.recentlyPlayedAudioList.add(0,audioDataModel);

        if(MainActivity.recentlyPlayedAudioList.size()>Config.RECENT_PLAYED_AUDIOS_COUNT){
            while(MainActivity.recentlyPlayedAudioList.size()>Config.RECENT_PLAYED_AUDIOS_COUNT){
                MainActivity.recentlyPlayedAudioList.remove(MainActivity.recentlyPlayedAudioList.size()-1);
                path.remove(path.size()-1);
            }

        }

        // The trimmed path list is saved only after the in-memory list has been updated, so both
        // end up in the same order.
        DbHandler db=new DbHandler(context);
        db.Store_Recent_Audios_InDatabase(path);

    }

    public static void RecenltyPlayedVideos(String videoPath,Context context,VideoDataModel videoDataModel){


        // Follows the same move-to-front, de-duplicate and trim steps as the audio version, using
        // the video list and RECENT_PLAYED_VIDEOS_COUNT.
        List<String> path=new ArrayList<>();

        for(int i = 0; i< MainActivity.recentlyPlayedVideoList.size(); i++){
            path.add(MainActivity.recentlyPlayedVideoList.get(i).getPath());
        }

        int oldIndex=path.indexOf(videoPath);
        if(oldIndex>=0){
            path.remove(oldIndex);
            MainActivity.recentlyPlayedVideoList.remove(oldIndex);
        }

        path.add(0,videoPath);
        MainActivity.recentlyPlayedVideoList.add(0,videoDataModel);

        if(MainActivity.recentlyPlayedVideoList.size()>Config.RECENT_PLAYED_VIDEOS_COUNT){
            while(MainActivity.recentlyPlayedVideoList.size()>Config.RECENT_PLAYED_VIDEOS_COUNT){
                MainActivity.recentlyPlayedVideoList.remove(MainActivity.recentlyPlayedVideoList.size()-1);
                path.remove(path.size()-1);
            }

        }

        DbHandler db=new DbHandler(context);
        db.Store_Recent_Videos_InDatabase(path);

    }

    public static void AddAudioToQueue(Activity context,AudioDataModel audioDataModel){

        // If the service is bound, the item is only appended to the shared queue; otherwise it is
        // appended, the service is started and bound at index 0, and AudioPlayer opens with
        // "playnew" set to false.
        if(ServiceHandler.serviceBound) {
            MainActivity.audioplayerlist.add(audioDataModel);
        }else {
            MainActivity.audioplayerlist.add(audioDataModel);
            BoundAudioService(context,0);
            Intent intent = new Intent(context, AudioPlayer.class);
            intent.putExtra("playnew",false);
            context.startActivity(intent);
        }

    }

    public static void PlayNext(Activity activity,AudioDataModel audioDataModel){

        if(ServiceHandler.serviceBound) {
            // The new item goes right after the one playing: with index 2 playing it is inserted
            // at 3, and later items shift back by one.
            int positionofSong=ServiceHandler.player.getIndexofaudio()+1;

            MainActivity.audioplayerlist.add(positionofSong,audioDataModel);
        }else {
            // Without a bound service there is no current index, so the item is appended and
            // playback starts at index 0.
            MainActivity.audioplayerlist.add(audioDataModel);
            BoundAudioService(activity,0);
            Intent intent = new Intent(activity, AudioPlayer.class);
            intent.putExtra("playnew",false);
            activity.startActivity(intent);
        }

    }

    public static void BoundAudioService(Context context,int index,int seekto,boolean playNew){
        // The service is started before it is bound, so it keeps running after the connection
        // unbinds until it is stopped. This overload sends "fromstart" as true together with a
        // "seekto" position.
        Intent playerIntent=new Intent(context, AudioService.class);
        playerIntent.putExtra("index",index);
        playerIntent.putExtra("seekto",seekto);
        playerIntent.putExtra("fromstart",true);
        context.startService(playerIntent);
        context.bindService(playerIntent, ServiceHandler.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void BoundAudioService(Context context,int index){
        // Unlike the four-argument overload, this sends "fromstart" as false and no "seekto"
        // extra.
        Intent playerIntent=new Intent(context, AudioService.class);
        playerIntent.putExtra("index",index);
        playerIntent.putExtra("fromstart",false);
        context.startService(playerIntent);
        context.bindService(playerIntent, ServiceHandler.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //Hide Media file(Audio or Video)
    public static void HideFile(Activity activity,boolean audio,String path){

        DbHandler handler=new DbHandler(activity);
        // Hiding goes ahead only when a password has been saved; otherwise the user is sent to the
        // dialog and the file is left visible until this is called again.
        boolean isPasswordEmpty=Util.GetPassword(activity).equals("");

        if(!isPasswordEmpty) {
            if (audio) {
                // The second argument marks the file as hidden (UnHideFile passes false), and the
                // third marks it as audio. The database is updated before any in-memory list.
                handler.HideFile(path, true, true);
                //remove file from current data list;
                int DataModelIndex = -1;
                int recentIndex=-1;

                // A single pass records the last matching index in the library and, within the
                // same index range, in the recently played list.
                for (int i = 0; i < MainActivity.audioDataModelList.size(); i++) {
                    if (MainActivity.audioDataModelList.get(i).getPath().equals(path)) {
                        DataModelIndex = i;
                    }
                    if(MainActivity.recentlyPlayedAudioList.size()>i){
                        if (MainActivity.recentlyPlayedAudioList.get(i).getPath().equals(path)) {
                            recentIndex = i;
                        }
                    }

                }

                //remove every occurrence from the player queue; the index only advances when nothing was removed
                int i = 0;
                // Example: queue [A,X,B,X] with B playing at 2. The X at 1 is removed and the
                // current index becomes 1, giving [A,B,X]. B is then skipped, and the X now at 2
                // is removed without changing the index, leaving [A,B].
                while (i < MainActivity.audioplayerlist.size()) {
                    if (MainActivity.audioplayerlist.get(i).getPath().equals(path)) {
                        // If the playing entry itself is removed, the index stays where it is and
                        // now names the next entry, which the broadcast sets up paused.
                        if(ServiceHandler.player.getIndexofaudio()==i) {
                            MainActivity.audioplayerlist.remove(i);
                            Util.Broadcast_SongHide(activity, ServiceHandler.player.getIndexofaudio());
                        }else{
                            MainActivity.audioplayerlist.remove(i);
                            // An entry before the playing one shifts it down by one.
                            if(i < ServiceHandler.player.getIndexofaudio())
                                ServiceHandler.player.setIndexofaudio(ServiceHandler.player.getIndexofaudio()-1);
                        }
                    } else {
                        i++;
                    }
                }

                // Library removal waits until after the scan so the index found there is still
                // valid.
                if (DataModelIndex > -1) {
                    MainActivity.audioDataModelList.remove(DataModelIndex);
                }

                //update recently played list if file is there and save in database.
                if(recentIndex > -1){
                    // The remaining recent paths are saved again so the database no longer lists
                    // the hidden file.
                    MainActivity.recentlyPlayedAudioList.remove(recentIndex);
                    List<String> list=new ArrayList<>();
                    for(int j=0;j< MainActivity.recentlyPlayedAudioList.size();j++){
                        list.add(MainActivity.recentlyPlayedAudioList.get(j).getPath());
                    }
                    handler.Store_Recent_Audios_InDatabase(list);
                }

            }
            else
            {
                // The video branch leaves the player queue alone and updates only the library and
                // recently played lists.
                handler.HideFile(path, true, false);

                //remove file from main data list;
                int DataModelIndex = -1;
                int recentIndex=-1;

                for (int i = 0; i < MainActivity.videoDataModelList.size(); i++) {
                    // The library match ignores case here, while the recent-list match below is
                    // exact.
                    if (MainActivity.videoDataModelList.get(i).getPath().equalsIgnoreCase(path)) {
                        DataModelIndex = i;
                    }

                    if(MainActivity.recentlyPlayedVideoList.size()>i){
                        if (MainActivity.recentlyPlayedVideoList.get(i).getPath().equals(path)) {
                            recentIndex = i;
                        }
                    }
                }

                if (DataModelIndex > -1) {
                    MainActivity.videoDataModelList.remove(DataModelIndex);
                }

                //update recently played list if file is there and save in database.
                if(recentIndex > -1){
                    MainActivity.recentlyPlayedVideoList.remove(recentIndex);
                    List<String> list=new ArrayList<>();
                    for(int i=0;i< MainActivity.recentlyPlayedVideoList.size();i++){
                        list.add(MainActivity.recentlyPlayedVideoList.get(i).getPath());
                    }
                    handler.Store_Recent_Videos_InDatabase(list);
                }

            }
        }else{
            // The file is not hidden on this path; the caller has to hide it again once a password
            // exists.
            Toast.makeText(activity, "Please first set your password first", Toast.LENGTH_SHORT).show();
            HideSetPasswordDialog(activity);
        }

    }

    public static void UnHideFile(Activity activity,boolean audio,String path){

        // Unhiding needs no password; the database flag is cleared first and the model is then
        // loaded back by path.
        DbHandler handler=new DbHandler(activity);
        if(audio){
            handler.HideFile(path,false,true);
            AudioDataModel file_obj=handler.getMusicFromPath(path);
            // If the database has no entry for the path, the in-memory library is left unchanged.
            if(file_obj!=null){
                MainActivity.audioDataModelList.add(file_obj);
                // The list is sorted again so the re-added song sits in name order rather than at
                // the end.
                Collections.sort(MainActivity.audioDataModelList, AudioDataModel.SongNameComparator);
            }

        }else{
            handler.HideFile(path,false,false);
            VideoDataModel file_obj=handler.getVideoFromPath(path);
            if(file_obj!=null){
                MainActivity.videoDataModelList.add(file_obj);
                // Videos are put back in date order, unlike the name order used for audio.
                Collections.sort(MainActivity.videoDataModelList, VideoDataModel.VideoDateComparator);
            }
        }

    }

    public static void HideSetPasswordDialog(Activity context,boolean isCreated,boolean allowCheck,String path,int resultCodeUnhide){
        // When isCreated is false no dialog is shown; otherwise this behaves like the one-argument
        // overload.
        if(!isCreated){
            return;
        }else{

            final AlertDialog.Builder builder=new AlertDialog.Builder(context);

            LayoutInflater inflater=context.getLayoutInflater();
            View view=inflater.inflate(R.layout.set_hidden_password_dialog,null,false);
            final EditText edt_password=view.findViewById(R.id.edt_hide_set_password);
            final EditText edt_confirmpassword=view.findViewById(R.id.edt_hide_confirm_password);
            LinearLayout layout = view.findViewById(R.id.set_hidden_password_layout);
            builder.setView(view)
                    .setPositiveButton("Enter", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // The buttons exist only after show(), so the colours and the real positive-button
            // listener have to be set after this call.
            final AlertDialog dialog=builder.create();
            dialog.show();
            // With cancel disabled, back presses and outside taps do not close the dialog; only
            // Cancel or a successful save does.
            dialog.setCancelable(false);
            Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            negative.setTextColor(context.getResources().getColor(R.color.grey));

            Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positive.setTextColor(context.getResources().getColor(R.color.homebackground));

            // Replacing the button's own click listener skips AlertDialog's automatic dismiss, so
            // the dialog stays open when validation fails.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password=edt_password.getText().toString().trim();
                    String confirmpassword=edt_confirmpassword.getText().toString().trim();
                    boolean wantToCloseDialog = false;

                    // Both fields are trimmed, must be non-empty, at least 6 characters long and
                    // equal: "abc12" is rejected for length, while "abc123" entered twice is
                    // saved.
                    if(!password.isEmpty() && !confirmpassword.isEmpty()) {
                        if(password.length()>5) {
                            if(password.equals(confirmpassword)) {
                                Util.SavePassword(context,password);
                                wantToCloseDialog=true;
                            }else{
                                wantToCloseDialog = false;
                                Toast.makeText(context, "Password Doesn't match", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            wantToCloseDialog = false;
                            Toast.makeText(context, "Password's length can't be less than 6", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        // Empty fields tint both inputs red; nothing here clears the tint on a
                        // later attempt.
                        ColorStateList csl = ColorStateList.valueOf(context.getResources().getColor(R.color.red));
                        ViewCompat.setBackgroundTintList(edt_password, csl);
                        ViewCompat.setBackgroundTintList(edt_confirmpassword, csl);
                        Toast.makeText(context, "Please Fill both fields", Toast.LENGTH_SHORT).show();
                        wantToCloseDialog = false;
                    }

                    if (wantToCloseDialog){
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * This builds the same dialog with the same checks and is the one HideFile opens when no
     * password exists.
     */
    public static void HideSetPasswordDialog(Activity context){
        final AlertDialog.Builder builder=new AlertDialog.Builder(context);

        LayoutInflater inflater=context.getLayoutInflater();
        View view=inflater.inflate(R.layout.set_hidden_password_dialog,null,false);
        final EditText edt_password=view.findViewById(R.id.edt_hide_set_password);
        final EditText edt_confirmpassword=view.findViewById(R.id.edt_hide_confirm_password);
        LinearLayout layout = view.findViewById(R.id.set_hidden_password_layout);
        builder.setView(view)
                .setPositiveButton("Enter", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog=builder.create();
        dialog.show();
        dialog.setCancelable(false);
        Button negative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
        negative.setTextColor(context.getResources().getColor(R.color.grey));

        Button positive = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positive.setTextColor(context.getResources().getColor(R.color.homebackground));

        // This listener is set after show() for the same reason as the other overload: a failed
        // check must not close the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password=edt_password.getText().toString().trim();
                String confirmpassword=edt_confirmpassword.getText().toString().trim();
                boolean wantToCloseDialog = false;

                if(!password.isEmpty() && !confirmpassword.isEmpty()) {
                    if(password.length()>5) {
                        if(password.equals(confirmpassword)) {
                            Util.SavePassword(context,password);
                            wantToCloseDialog=true;
                        }else{
                            wantToCloseDialog = false;
                            Toast.makeText(context, "Password Doesn't match", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        wantToCloseDialog = false;
                        Toast.makeText(context, "Password's length can't be less than 6", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    ColorStateList csl = ColorStateList.valueOf(context.getResources().getColor(R.color.red));
                    ViewCompat.setBackgroundTintList(edt_password, csl);
                    ViewCompat.setBackgroundTintList(edt_confirmpassword, csl);
                    Toast.makeText(context, "Please Fill both fields", Toast.LENGTH_SHORT).show();
                    wantToCloseDialog = false;
                }

                if (wantToCloseDialog){
                    dialog.dismiss();
                }
            }
        });
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as in airplane mode, counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void scheduleJob(Context context) {
        ComponentName componentName = new ComponentName(context, YoutubeDataUpdateService.class);

        // Below API 23 nothing is scheduled.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
        // Job ID 0 is also what isJobServiceOn looks for; scheduling again with the same ID
        // replaces the pending job.
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);

        // The job waits at least 36,000,000 ms (10 hours) and is forced to run by 43,200,000 ms
        // (12 hours). Without setPeriodic it is a one-shot job per call.
        builder.setMinimumLatency(36000000);
        builder.setOverrideDeadline(43200000);
        builder.setRequiresCharging(false);
        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());
        }

    }

    public static boolean isJobServiceOn(Context context)
    {
        // Returns false below API 21 without querying the scheduler.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return false;
        JobScheduler js = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Any pending job of this app with ID 0 counts, matching the ID used by scheduleJob.
        for (JobInfo ji : js.getAllPendingJobs())
            if (ji.getId() == 0)
                return true;

        return false;
    }

    // Converts second into minute;
    public static String SecToMin(int Seconds){

        // Minutes are not capped at 59: 125 gives "02:05" and 3725 gives "62:05". Single digits
        // are padded to two.
        int min=Seconds/60;
        int sec=Seconds-min*60;
        String min_String=Integer.toString(min).length()<2?"0"+Integer.toString(min):Integer.toString(min);
        String sec_String=Integer.toString(sec).length()<2?"0"+Integer.toString(sec):Integer.toString(sec);

        return min_String+":"+sec_String;
    }

    public static String getCountry(Context context, Location location){
        String country="";
        // getFromLocation is synchronous, so this call blocks the calling thread while the lookup
        // runs; country names follow the default locale.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // An empty string is returned when no address is found (a null or empty list) or the
            // lookup throws IOException. The country name itself may still be null.
            if (address != null && address.size() > 0) {
                country=address.get(0).getCountryName();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return country;
    }

    public static String getDateTime(Date date){
        // StringToDate parses this same pattern, so its output round-trips, apart from
        // milliseconds, which are dropped.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return  dateFormat.format(date);
    }

    public static Date StringToDate(String stringDate){
        String format="yyyy-MM-dd HH:mm:ss";
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(format);
        try {
            return simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so callers must handle a null date.
        return null;
    }

}
