/*
 * Adds songs and videos to named playlists kept in static fields on MainActivity and persists them
 * to the default SharedPreferences. AddToPlaylistDialog lets the user tap an existing music
 * playlist or type a name, creating the playlist when the name is new. Either way it hands the
 * choice to AddtoPlaylist. The add methods load the chosen playlist's paths into a working list,
 * append the path if it is absent, put a copy back into the name-to-paths map and start an
 * AsyncTask that saves it. Name lists are stored as string sets and the maps as Gson JSON.
 */
package com.cytenex.vbeat.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.PlaylistNameAdaptor;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.RecyclerTouchListener;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Add_Remove_Playlists_Actions {

    /**
     * position indexes the song in audiolist; the playlist is chosen later by a row tap or by the
     * typed name.
     */
    public static void AddToPlaylistDialog(final int position, final Activity context, final List<AudioDataModel> audiolist){
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewInflated = context.getLayoutInflater().inflate(R.layout.alertdialogcustom, null, false);
        final EditText edt_playlistname = viewInflated.findViewById(R.id.edt_alertdialog);
        RecyclerView playlistList = viewInflated.findViewById(R.id.alertdialoglist);
        playlistList.setLayoutManager(new LinearLayoutManager(context));
        // The tap handler below passes the tapped row index straight to AddtoPlaylist as an index
        // into this same list.
        playlistList.setAdapter(new PlaylistNameAdaptor(context, MainActivity.musicPlaylistNameList));
        builder.setView(viewInflated)
                .setPositiveButton("Create", null)
                .setNegativeButton(android.R.string.cancel, null);

        final AlertDialog dialog = builder.create();

        // The buttons exist only once the dialog is shown, so their listeners are attached here.
        // Replacing the positive button's click listener drops the default auto-dismiss, which
        // lets the dialog stay open on empty input.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                buttonPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        final String playlistName = edt_playlistname.getText().toString().trim();

                        if (!playlistName.isEmpty()) {

                            // Matching is exact and case-sensitive after trim. With names [Rock,
                            // Chill], typing " Chill " adds to index 1, while typing "Jazz"
                            // appends a new playlist at index 2 and adds to it.
                            if(MainActivity.musicPlaylistNameList.contains(playlistName)){
                                AddtoPlaylist(audiolist.get(position),MainActivity.musicPlaylistNameList.indexOf(playlistName),context);
                                dialog.dismiss();
                            }else{
                                MainActivity.musicPlaylistNameList.add(playlistName);
                                // SavePref copies the names into a HashSet, so the saved set keeps
                                // no order.
                                new SavePref().execute(context);
                                Toast.makeText(context, "Playlist Created", Toast.LENGTH_SHORT).show();
                                AddtoPlaylist(audiolist.get(position),MainActivity.musicPlaylistNameList.indexOf(playlistName),context);
                                dialog.dismiss();
                            }
                            Toast.makeText(context, "Song added to " + playlistName.toUpperCase() + " playlist", Toast.LENGTH_SHORT).show();

                        } else {
                            // Empty input tints the field red and leaves the dialog open.
                            ColorStateList colors = ColorStateList.valueOf(context.getResources().getColor(R.color.red));
                            ViewCompat.setBackgroundTintList(edt_playlistname, colors);
                        }
                    }
                });

                buttonNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        dialog.show();
        // Set after show; back presses and outside touches then no longer close the dialog.
        dialog.setCancelable(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.grey));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.homebackground));
        playlistList.addOnItemTouchListener(new RecyclerTouchListener(context, playlistList, new ClickListener() {
            @Override
            public void onClick(View view, int playlistIndex) {
                // An exception, such as position falling outside audiolist, is printed and the
                // dialog stays open because dismiss is skipped.
                try {
                    AddtoPlaylist(audiolist.get(position),playlistIndex,context);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFavClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
            @Override
            public void onMenuClick(int position) {

            }
        }));
    }
    /**
     * position indexes musicPlaylistNameList, whose entry is also the key into
     * playlistPathsHashtable.
     */
    public static void AddtoPlaylist(AudioDataModel audioDataModel,int position, Context context){
        // A position at or past the end of the name list, or a null model, makes the call do
        // nothing.
        if(position<MainActivity.musicPlaylistNameList.size() && audioDataModel !=null) {
            // Loads a copy of this playlist's paths into playlistPaths, starting empty when the name
            // has no entry yet.
            if (MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)) != null) {
                MainActivity.playlistPaths = new ArrayList<>(MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position)));
            } else {
                MainActivity.playlistPaths.clear();
            }
            // Paths are compared with equals, so a song already in the playlist leaves the list,
            // map and preferences untouched and shows no toast.
            if (!MainActivity.playlistPaths.contains(audioDataModel.getPath())) {
                MainActivity.playlistPaths.add(audioDataModel.getPath());
                // A further copy goes into the map, so later edits to playlistPaths do not change
                // the stored entry.
                MainActivity.playlistPathsHashtable.put(MainActivity.musicPlaylistNameList.get(position),
                        new ArrayList<>(MainActivity.playlistPaths));
                Toast.makeText(context, "Song added to " + MainActivity.musicPlaylistNameList.get(position).toUpperCase() + " playlist", Toast.LENGTH_SHORT).show();

                // The position is boxed as an Integer; SavePlaylist reads playlistPaths at the
                // moment it runs.
                new SavePlaylist().execute(context, position);
            }
        }
    }

    /**
     * Mirrors AddtoPlaylist over the video name list, map and working list, but it shows a toast
     * when the path is already present.
     */
    public static void AddVideotoPlaylist(VideoDataModel videoDataModel,int position,Context context){
        if(position<MainActivity.videoPlaylistNameList.size() && videoDataModel !=null) {
            if (MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position)) != null) {
                MainActivity.videoPlaylistPaths = new ArrayList<>(MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position)));
            } else {
                MainActivity.videoPlaylistPaths.clear();
            }
            if (!MainActivity.videoPlaylistPaths.contains(videoDataModel.getPath())) {
                MainActivity.videoPlaylistPaths.add(videoDataModel.getPath());
                MainActivity.videoplaylistPathsHashtable.put(MainActivity.videoPlaylistNameList.get(position),
                        new ArrayList<>(MainActivity.videoPlaylistPaths));
                Toast.makeText(context, "Video added to " + MainActivity.videoPlaylistNameList.get(position).toUpperCase() + " playlist", Toast.LENGTH_SHORT).show();

                new SaveVideoPlaylist().execute(context, position);
            }
            else{
                Toast.makeText(context, "Video already present in " + MainActivity.videoPlaylistNameList.get(position).toUpperCase() + " playlist", Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Rewrites the whole music playlist name set under musicplaylists; takes the Context as its
     * only argument.
     */
    public static class SavePref extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Context... contexts) {
            Context context = contexts[0];
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putStringSet("musicplaylists", new HashSet<>(MainActivity.musicPlaylistNameList));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background; the task returns false whatever happens.
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
    /**
     * Expects Context and then an Integer position. It saves that playlist's paths under the
     * playlist's name as key, and the whole map under musicplaylistpaths.
     */
    public static class SavePlaylist extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            Context context = (Context) params[0];
            int position = (int)params[1];

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            // Serialises playlistPaths as it stands when the task runs, not as it stood when
            // execute was called.
            String ListString = new Gson().toJson(MainActivity.playlistPaths);

            editor.putString(MainActivity.musicPlaylistNameList.get(position), ListString);
            editor.putString("musicplaylistpaths", new Gson().toJson(MainActivity.playlistPathsHashtable));
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Video counterpart of SavePref, writing videoPlaylistNameList under videoplaylists.
     */
    public static class SaveVideoPref extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Context... contexts) {
            Context context = contexts[0];
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.putStringSet("videoplaylists", new HashSet<>(MainActivity.videoPlaylistNameList));
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Video counterpart of SavePlaylist: it takes Context and then an Integer position, and writes
     * videoPlaylistPaths under the playlist's name and the map under videoplaylistpaths.
     */
    public static class SaveVideoPlaylist extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            Context context = (Context) params[0];
            int position = (int)params[1];

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            String ListString = new Gson().toJson(MainActivity.videoPlaylistPaths);

            editor.putString(MainActivity.videoPlaylistNameList.get(position), ListString);
            editor.putString("videoplaylistpaths", new Gson().toJson(MainActivity.videoplaylistPathsHashtable));
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Expects Context and then the playlist name. The name set and map are written as they stand
     * in MainActivity, so the stored state drops the playlist only once it has already been
     * removed from both.
     */
    public static class RemovePlaylist extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            Context context = (Context) params[0];
            String playlistName = (String)params[1];

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            // Drops the per-playlist JSON that SavePlaylist stored under this name.
            editor.remove(playlistName);
            editor.putStringSet("musicplaylists", new HashSet<>(MainActivity.musicPlaylistNameList));
            editor.putString("musicplaylistpaths", new Gson().toJson(MainActivity.playlistPathsHashtable));
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Video counterpart of RemovePlaylist, using the videoplaylists and videoplaylistpaths keys.
     */
    public static class RemoveVideoPlaylist extends AsyncTask<Object, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Object... params) {
            Context context = (Context) params[0];
            String playlistName = (String)params[1];

            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit();
            editor.remove(playlistName);
            editor.putStringSet("videoplaylists", new HashSet<>(MainActivity.videoPlaylistNameList));
            editor.putString("videoplaylistpaths", new Gson().toJson(MainActivity.videoplaylistPathsHashtable));
            editor.apply();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }
}
