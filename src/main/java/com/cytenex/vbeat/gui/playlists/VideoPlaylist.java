/*
 * Shows one video playlist, chosen by index, and lets the user play or remove its videos. onCreate
 * maps the playlist's stored paths to VideoDataModel entries from MainActivity.videoDataModelList
 * and hands the result to a HiddenVideoAdaptor. A row click first calls Util.Broadcast_PauseSong,
 * then copies the list into MainActivity.videoplayerlist and starts videoplayer at that row. A
 * menu click and a swipe both reach RemoveVideoFromPlaylist, which edits the shown list and the
 * shared path list in MainActivity.videoplaylistPathsHashtable and saves them.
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
import com.cytenex.vbeat.adaptors.vbeat.HiddenVideoAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.SwipeToDeletePlaylist;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class VideoPlaylist extends AppCompatActivity {
    RecyclerView videoPlaylistRecycler;
    RecyclerView.LayoutManager videoLayoutManager;
    HiddenVideoAdaptor videoPlaylistAdaptor;
    /**
     * An instance field, so each new screen starts with it empty and onCreate needs no clear,
     * unlike the static audio list.
     */
    List<VideoDataModel> videoplaylist = new ArrayList<>();
    List<String> paths = new ArrayList<>();
    /**
     * Index into MainActivity.videoPlaylistNameList; click callbacks carry their own row position,
     * so this.position is used where the playlist is meant.
     */
    int position;
    TextView tv_playlistname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_playlist);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.action_bar_bg));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to 0, the first playlist, when the intent has no index.
        position = getIntent().getIntExtra("playlistposition", 0);

        setTitle(MainActivity.videoPlaylistNameList.get(position));

        // Paths are stored by playlist name, so the index picks the name and the name picks the
        // path list.
        paths = MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(position));

        // Keeps playlist order and skips paths missing from the library, so rows can be fewer than
        // paths. Example: paths [v1, gone, v2] give the rows v1, v2.
        for (int i = 0; i < paths.size(); i++) {
            for (int j = 0; j < MainActivity.videoDataModelList.size(); j++) {
                if (MainActivity.videoDataModelList.get(j).getPath().equals(paths.get(i))) {
                    videoplaylist.add(MainActivity.videoDataModelList.get(j));
                    // Only the first matching library entry is added for each path.
                    break;
                }
            }
        }

        tv_playlistname = findViewById(R.id.videoplaylistname);
        tv_playlistname.setText(MainActivity.videoPlaylistNameList.get(position));
        videoPlaylistRecycler = findViewById(R.id.videoplaylistrecycler);

        videoLayoutManager = new LinearLayoutManager(this);
        videoPlaylistRecycler.setLayoutManager(videoLayoutManager);
        videoPlaylistAdaptor = new HiddenVideoAdaptor(VideoPlaylist.this, videoplaylist);

        videoPlaylistRecycler.setAdapter(videoPlaylistAdaptor);

        videoPlaylistAdaptor.notifyDataSetChanged();

        videoPlaylistAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Pauses the audio playback before the video player opens.
                Util.Broadcast_PauseSong(VideoPlaylist.this);
                Intent i = new Intent(VideoPlaylist.this, videoplayer.class);
                i.putExtra("index", position);
                // A copy, so removals made here later leave the player's list as it was.
                MainActivity.videoplayerlist = new ArrayList<>(videoplaylist);
                startActivity(i);
            }

            @Override
            public void onMenuClick(int position) {
                // position is the row in this list, not the playlist index.
                RemoveVideoFromPlaylist(position);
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
                // Used directly as an index into videoplaylist, the list the adaptor was given.
                final int position = viewHolder.getAdapterPosition();
                RemoveVideoFromPlaylist(position);
            }

        };

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeToDeletePlaylist);
        itemTouchhelper.attachToRecyclerView(videoPlaylistRecycler);
    }

    /**
     * position is the row index, while this.position selects the playlist in the name list. The
     * shown list loses that row and the stored paths its path, the playlist is saved, and the
     * screen closes when nothing is left.
     */
    private void RemoveVideoFromPlaylist(int position) {
        // remove(int) returns the removed model, which supplies the path for the stored list.
        String path = videoplaylist.remove(position).getPath();

        videoPlaylistAdaptor.notifyDataSetChanged();
        // Removes by value from the shared list; only the first equal path goes, so a duplicate
        // keeps one entry.
        MainActivity.videoplaylistPathsHashtable.get(MainActivity.videoPlaylistNameList.get(this.position)).remove(path);

        Toast.makeText(getApplicationContext(), "Music removed from playlist", Toast.LENGTH_SHORT).show();
        // Runs after both lists have changed, so the saved playlist already lacks the path.
        new Add_Remove_Playlists_Actions.SaveVideoPlaylist().execute(this, this.position);

        // With no rows left, the screen goes back.
        if (videoplaylist.size() == 0) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow is handled; other items go to the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        onBackPressed();
        return true;
    }
}
