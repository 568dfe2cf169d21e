/*
 * Shows one audio playlist, chosen by index, and lets the user play or remove its songs. onCreate
 * looks up the playlist's stored paths in MainActivity's shared tables and maps them to
 * AudioDataModel entries from MainActivity.audioDataModelList. It fills the static musicplaylist
 * with them and hands it to a HiddenAudioAdaptor. A row click copies musicplaylist into
 * MainActivity.audioplayerlist and starts AudioPlayer at that row. A menu click and a swipe both
 * go through RemoveSongFromPlaylist, which edits the shown list and the shared path list together
 * and then saves.
 */
package com.cytenex.vbeat.gui.playlists;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.HiddenAudioAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.SwipeToDeletePlaylist;
import com.cytenex.vbeat.model.AudioDataModel;

import java.util.ArrayList;
import java.util.List;

public class MusicPlaylist extends AppCompatActivity {
    RecyclerView musicPlaylistRecycler;
    RecyclerView.LayoutManager musicLayoutManager;
    /**
     * Static, so it is reachable from other classes and outlives one screen; onCreate clears it
     * before refilling, so after onCreate it holds just the playlist being opened.
     */
    public static List<AudioDataModel> musicplaylist = new ArrayList<>();
    HiddenAudioAdaptor musicPlaylistAdaptor;
    /**
     * After onCreate this refers to the list held in MainActivity.playlistPathsHashtable, so the
     * empty list set here is replaced.
     */
    List<String> paths = new ArrayList<>();
    /**
     * Index into MainActivity.musicPlaylistNameList of the open playlist; the click callbacks have
     * their own position parameter for the row, so this.position is used wherever the playlist is
     * meant.
     */
    int position;
    TextView tv_playlistname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        if (MainActivity.isDarkTheme){
            setTheme(R.style.DarkAppTheme);
        }else{
            setTheme(R.style.AppTheme);

        }
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_music_playlist);
        ActionBar bar = getSupportActionBar();
        if(bar != null) {
            bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults to 0, the first playlist, when the launching intent carries no index.
        position = getIntent().getIntExtra("playlistposition",0);

        // Paths are kept by playlist name, so the index first picks the name and the name then
        // picks its path list.
        paths = MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(position));

        setTitle(MainActivity.musicPlaylistNameList.get(position));

        musicplaylist.clear();

        // Resolves each stored path, in playlist order, to the first library entry with an equal
        // path; paths with no match are skipped, so the shown list can be shorter than paths.
        // Example: paths [a, x, b] with a library holding a and b gives the rows a, b.
        for (int i = 0; i < paths.size(); i++) {
            for (int j = 0; j < MainActivity.audioDataModelList.size(); j++) {
                if (MainActivity.audioDataModelList.get(j).getPath().equals(paths.get(i))) {
                    musicplaylist.add(MainActivity.audioDataModelList.get(j));
                    // Stopping at the first match means each stored path adds at most one row,
                    // even if the library holds that path twice.
                    break;
                }
            }
        }

        tv_playlistname = findViewById(R.id.playlistname);
        tv_playlistname.setText(MainActivity.musicPlaylistNameList.get(position));
        musicPlaylistRecycler = findViewById(R.id.playlistrecycler);

        musicLayoutManager = new LinearLayoutManager(this);
        musicPlaylistRecycler.setLayoutManager(musicLayoutManager);
        musicPlaylistAdaptor = new HiddenAudioAdaptor(MusicPlaylist.this, musicplaylist);

         musicPlaylistRecycler.setAdapter(musicPlaylistAdaptor);

         musicPlaylistAdaptor.notifyDataSetChanged();

        musicPlaylistAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent i = new Intent(MusicPlaylist.this, AudioPlayer.class);
                i.putExtra("index", position);
                // The player gets its own copy, so later removals here do not change the list it
                // works through.
                MainActivity.audioplayerlist = new ArrayList<>(musicplaylist);
                startActivity(i);
            }

            @Override
            public void onMenuClick(int position) {
                // position here is the row index from the adaptor, not the playlist index.
                RemoveSongFromPlaylist(position);
            }

            @Override
            public void onFavClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        });

        enableSwipeToDeleteAndUndo();
    }

    private void enableSwipeToDeleteAndUndo() {
        SwipeToDeletePlaylist swipeToDeletePlaylist = new SwipeToDeletePlaylist(getApplicationContext()) {

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // RemoveSongFromPlaylist uses this as an index into musicplaylist, the list the
                // adaptor was built on.
                final int position = viewHolder.getAdapterPosition();
                final AudioDataModel item = musicPlaylistAdaptor.getData().get(position);


                RemoveSongFromPlaylist(position);

            }

        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeletePlaylist);
        itemTouchhelper.attachToRecyclerView(musicPlaylistRecycler);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow is handled here; every other item goes to the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }

    /**
     * The parameter is the row index; this.position is the playlist index. The row is dropped from
     * the shown list and its path from the stored path list, and then the playlist is saved. An
     * emptied playlist closes the screen.
     */
    private void RemoveSongFromPlaylist(int position){
        // remove(int) drops the row and returns its model, whose path is needed to edit the stored
        // list.
        String path = musicplaylist.remove(position).getPath();

        musicPlaylistAdaptor.notifyDataSetChanged();
        // Removes the path by value from the shared list; List.remove(Object) drops only the first
        // equal entry, so a path stored twice keeps one copy.
        MainActivity.playlistPathsHashtable.get(MainActivity.musicPlaylistNameList.get(this.position)).remove(path);

        Toast.makeText(getApplicationContext(), "Music removed from playlist", Toast.LENGTH_SHORT).show();
        // Runs after both lists are updated, so the save already lacks the removed path.
        new Add_Remove_Playlists_Actions.SavePlaylist().execute(this, this.position);

        // An emptied playlist has nothing left to show, so the screen goes back.
        if (musicplaylist.size() == 0) {
            onBackPressed();
        }


    }
}
