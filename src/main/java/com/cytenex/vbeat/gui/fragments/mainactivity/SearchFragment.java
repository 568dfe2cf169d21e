/*
 * Displays search results held in two static lists on MainActivity, audio in a vertical list and
 * video in a horizontal one. The fragment never fills those lists; it only shows them and reacts
 * to taps. Video taps arrive through a RecyclerTouchListener on the recycler, and audio taps
 * arrive through the adapter's own listener. A tap on an existing file copies the list into the
 * player's static field and starts the player with the index, and a missing file is removed from
 * the database and from the shared search list. onResume, run while the page is visible, redraws
 * both adapters and chooses among three empty-state messages.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.AudioAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.VideoAdaptor;
import com.cytenex.vbeat.common.Add_Remove_Playlists_Actions;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.listeners.RecyclerTouchListener;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    AudioAdaptor audioAdaptor;
    VideoAdaptor videoAdaptor;
    RecyclerView.LayoutManager audiomanager;
    RecyclerView audiorecycler;
    RecyclerView.LayoutManager videomanager;
    RecyclerView videorecycler;
    TextView tv_nodata, tv_videonodata, tv_audionodata;
    DbHandler dbHandler;

    public SearchFragment() {
        // Required empty public constructor
    }


    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_search, container, false);
        dbHandler = new DbHandler(getActivity());

        tv_nodata = mainView.findViewById(R.id.tv_nosearchdata);
        tv_audionodata = mainView.findViewById(R.id.tv_searchaudioviewnodata);
        tv_videonodata = mainView.findViewById(R.id.tv_searchvideoviewnodata);
        audiorecycler = mainView.findViewById(R.id.searchaudiorecycler);
        audiomanager = new LinearLayoutManager(getActivity());
        audiorecycler.setLayoutManager(audiomanager);

        // The static search list is passed directly rather than as a copy, so the removal in the
        // click handler below acts on that shared list.
        audioAdaptor = new AudioAdaptor(getActivity(), MainActivity.searchaudioDataModelList, true);
        audiorecycler.setAdapter(audioAdaptor);


        videorecycler = mainView.findViewById(R.id.searchvideorecycler);
        // Videos scroll horizontally, while the audio results use a vertical list.
        videomanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videorecycler.setLayoutManager(videomanager);

        videoAdaptor = new VideoAdaptor(getActivity(), MainActivity.searchvideoDataModelList);
        videorecycler.setAdapter(videoAdaptor);
        // Video taps are detected by RecyclerTouchListener on the recycler itself rather than by a
        // listener set on the adapter.
        videorecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), videorecycler, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (Util.isFileAvailable(MainActivity.searchvideoDataModelList.get(position).getPath())) {

                        Util.Broadcast_PauseSong(getActivity());  //pause any running audio
                        Intent intent = new Intent(getActivity(), videoplayer.class);
                        intent.putExtra("index", position);
                        // A copy, so later removals from the search list do not change the list
                        // the video player is using.
                        MainActivity.videoplayerlist = new ArrayList<>(MainActivity.searchvideoDataModelList);
                        startActivity(intent);

                    } else {
                        Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                        dbHandler.RemoveDeletedVideoFiles(MainActivity.searchvideoDataModelList.get(position));  //remove from database
                        MainActivity.searchvideoDataModelList.remove(position); //remove the selected position from the list
                        // The removal has already changed MainActivity.searchvideoDataModelList,
                        // so the redraw reflects the shorter shared list.
                        videoAdaptor.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {

            }
        }));
        audioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (Util.isFileAvailable(MainActivity.searchaudioDataModelList.get(position).getPath())) {

                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        intent.putExtra("index", position);
                        // The audio player gets a copy of the search results through this static
                        // field and the tapped index through the intent.
                        MainActivity.audioplayerlist = new ArrayList<>(MainActivity.searchaudioDataModelList);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();
                        dbHandler.RemoveDeletedMusicFiles(MainActivity.searchaudioDataModelList.get(position));  //remove from database
                        MainActivity.searchaudioDataModelList.remove(position); //remove the selected position from the list
                        // Redraws after the shared search list has lost the missing entry.
                        audioAdaptor.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onFavClick(View view, int position) {

            }

            @Override
            public void onMenuClick(int position) {
                // The playlist dialog uses the shared search list and the tapped position to find
                // the song.
                Add_Remove_Playlists_Actions.AddToPlaylistDialog(position, getActivity(), MainActivity.searchaudioDataModelList);

            }
        });
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the page becomes visible while the fragment is already resumed, no lifecycle onResume
        // follows, so it is called here to redraw.
        if (isVisibleToUser && isResumed()) {
            onResume();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (!getUserVisibleHint()) {
            return;
        }
        // Both adapters are redrawn before the empty checks because the static lists may have
        // changed while the page was hidden.
        audioAdaptor.notifyDataSetChanged();
        videoAdaptor.notifyDataSetChanged();
        if (MainActivity.searchaudioDataModelList.size() > 0) {
            tv_audionodata.setVisibility(View.GONE);
        } else {
            tv_audionodata.setVisibility(View.VISIBLE);
        }

        if (MainActivity.searchvideoDataModelList.size() > 0) {
            tv_videonodata.setVisibility(View.GONE);
        } else {
            tv_videonodata.setVisibility(View.VISIBLE);
        }

        // When both lists are empty, the single general message replaces the two per-section
        // messages set just above. For example, 0 songs and 3 videos show only the audio no-data
        // text, while 0 and 0 show only tv_nodata.
        if (MainActivity.searchvideoDataModelList.size() == 0 && MainActivity.searchaudioDataModelList.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            tv_videonodata.setVisibility(View.GONE);
            tv_audionodata.setVisibility(View.GONE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Records this screen in Firebase Analytics each time it becomes visible.
        firebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), "Search Fragment");
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
