/*
 * Shows two lists of recently added media from DbHandler, one for audio and one for video, with
 * two cards acting as tabs that switch which RecyclerView is visible. onCreateView loads both
 * lists, builds both adapters and wires the tab cards, so the adapters exist before onResume calls
 * them. Each onResume while visible reloads both lists, passes them to the adapters with
 * updateList and re-applies the remembered tab and empty message. Tapping a row checks the file
 * still exists. If it does, the row is marked seen, the list is copied into a static MainActivity
 * field and a player is started with the row index; if not, the entry is removed from the database
 * and the list.
 */
package com.cytenex.vbeat.gui.fragments.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cytenex.vbeat.R;
import com.cytenex.vbeat.adaptors.vbeat.NewlyAddedAudioAdaptor;
import com.cytenex.vbeat.adaptors.vbeat.NewlyAddedVideosAdaptor;
import com.cytenex.vbeat.common.Util;
import com.cytenex.vbeat.common.vbeat_db.DbHandler;
import com.cytenex.vbeat.gui.audio.AudioPlayer;
import com.cytenex.vbeat.gui.mainactivity.MainActivity;
import com.cytenex.vbeat.gui.video.videoplayer;
import com.cytenex.vbeat.listeners.ClickListener;
import com.cytenex.vbeat.model.AudioDataModel;
import com.cytenex.vbeat.model.VideoDataModel;

import java.util.ArrayList;
import java.util.List;

public class RecentlyAddedFragment extends Fragment {
    /**
     * Request codes given to startActivityForResult so onActivityResult can tell whether the audio
     * player or the video player returned.
     */
    public static final int RECENT_MUSIC_REQUEST = 10;
    public static final int RECENT_VIDEO_REQUEST = 20;
    DbHandler dbHandler;
    LinearLayoutManager audioLayoutManager;
    RecyclerView audiorecycler;
    NewlyAddedAudioAdaptor audioAdaptor;
    LinearLayoutManager videoLayoutManager;
    RecyclerView videorecycler;
    NewlyAddedVideosAdaptor videoAdaptor;
    CardView audio_card;
    CardView video_card;
    TextView tv_nofile;
    /**
     * Remembers the active tab across refreshes; it starts true so audio is shown first, and
     * onResume reads it to decide which recycler and which empty check to apply.
     */
    Boolean isAudioTabSelected = true;
    List<AudioDataModel> recently_added_music_list = new ArrayList<>();
    List<VideoDataModel> recently_added_video_List = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recently_added, container, false);
        dbHandler = new DbHandler(getActivity());
        tv_nofile = view.findViewById(R.id.recently_added_nofile);
        audio_card = view.findViewById(R.id.recently_added_audio_card);
        video_card = view.findViewById(R.id.recently_added_videos_card);
        audiorecycler = view.findViewById(R.id.recently_added_audios_recycler);
        videorecycler = view.findViewById(R.id.recently_added_videos_recycler);

        audioLayoutManager = new LinearLayoutManager(getActivity());
        videoLayoutManager = new LinearLayoutManager(getActivity());
        audiorecycler.setLayoutManager(audioLayoutManager);
        videorecycler.setLayoutManager(videoLayoutManager);
        // Copied into new ArrayLists so the fragment owns the lists it later removes entries from.
        recently_added_music_list = new ArrayList<>(dbHandler.getRecentlyAddedAudios());
        recently_added_video_List = new ArrayList<>(dbHandler.getRecentlyAddedVideos());
        // Runs after the lists are loaded because each adapter is constructed with the list
        // reference held at that moment.
        setupAudioRecycler();
        setupVideoRecycler();
        audio_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected card gets gradient2 and the other gets gradient1, which marks the
                // active tab.
                audio_card.setBackgroundColor(getResources().getColor(R.color.gradient2));
                video_card.setBackgroundColor(getResources().getColor(R.color.gradient1));

                audiorecycler.setVisibility(View.VISIBLE);
                videorecycler.setVisibility(View.GONE);
                // With an empty list only the no-file text is shown and the adapter refresh is
                // skipped.
                if (recently_added_music_list.size() == 0) {
                    tv_nofile.setVisibility(View.VISIBLE);
                } else {
                    tv_nofile.setVisibility(View.GONE);
                    audioAdaptor.notifyDataSetChanged();
                }
                isAudioTabSelected = true;
            }
        });

        video_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                video_card.setBackgroundColor(getResources().getColor(R.color.gradient2));
                audio_card.setBackgroundColor(getResources().getColor(R.color.gradient1));

                audiorecycler.setVisibility(View.GONE);
                videorecycler.setVisibility(View.VISIBLE);
                if (recently_added_video_List.size() == 0) {
                    tv_nofile.setVisibility(View.VISIBLE);
                } else {
                    tv_nofile.setVisibility(View.GONE);
                    videoAdaptor.notifyDataSetChanged();
                }
                isAudioTabSelected = false;
            }
        });
        return view;
    }


    /**
     * Builds the audio adapter over recently_added_music_list and installs its item listener; only
     * onClick acts, while the long-press, favourite and menu callbacks do nothing.
     */
    private void setupAudioRecycler() {

        audioAdaptor = new NewlyAddedAudioAdaptor(getActivity(), recently_added_music_list);

        audiorecycler.setAdapter(audioAdaptor);
        audioAdaptor.notifyDataSetChanged();
        audioAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    if (Util.isFileAvailable(recently_added_music_list.get(position).getPath())) {
                        // Passes true here, where the video handler passes false for the same
                        // call.
                        dbHandler.Update_NewlyAddedToSeen(recently_added_music_list.get(position).getPath(), true);
                        Intent intent = new Intent(getActivity(), AudioPlayer.class);
                        // The player gets only the row index; the list itself reaches it through
                        // MainActivity.audioplayerlist, which is assigned before the activity
                        // starts.
                        intent.putExtra("index", position);
                        // A copy, so removals from the fragment's list later do not shift entries
                        // in the list the player is using.
                        MainActivity.audioplayerlist = new ArrayList<>(recently_added_music_list);
                        startActivityForResult(intent, RECENT_MUSIC_REQUEST);
                    } else {
                        Toast.makeText(getActivity(), "Song not available/or it is deleted", Toast.LENGTH_SHORT).show();
                        // The database entry is removed using the item before the same position is
                        // dropped from the list. For example, tapping position 1 in [a, b, c]
                        // deletes b from the database and leaves [a, c].
                        dbHandler.RemoveDeletedMusicFiles(recently_added_music_list.get(position));
                        recently_added_music_list.remove(position);
                        audioAdaptor.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any exception from the tap is printed and the tap otherwise has no effect.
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
        });
    }

    /**
     * Mirrors setupAudioRecycler for videos, but it also pauses audio before opening the player
     * and passes false when marking the row seen.
     */
    private void setupVideoRecycler() {
        videoAdaptor = new NewlyAddedVideosAdaptor(getActivity(), recently_added_video_List);
        videorecycler.setAdapter(videoAdaptor);
        videoAdaptor.notifyDataSetChanged();
        videoAdaptor.setOnItemClickListener(new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (Util.isFileAvailable(recently_added_video_List.get(position).getPath())) {
                    dbHandler.Update_NewlyAddedToSeen(recently_added_video_List.get(position).getPath(), false);
                    // Pauses any playing song so it does not play over the video.
                    Util.Broadcast_PauseSong(getActivity());
                    Intent intent = new Intent(getActivity(), videoplayer.class);
                    intent.putExtra("index", position);
                    MainActivity.videoplayerlist = new ArrayList<>(recently_added_video_List);
                    startActivityForResult(intent, RECENT_VIDEO_REQUEST);

                } else {
                    Toast.makeText(getActivity(), "Video not available/or it is deleted", Toast.LENGTH_SHORT).show();
                    dbHandler.RemoveDeletedVideoFiles(recently_added_video_List.get(position));
                    recently_added_video_List.remove(position);
                    videoAdaptor.notifyDataSetChanged();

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
        });
    }

    /**
     * Called when a player started from this fragment returns. Only RESULT_OK reloads the matching
     * list from the database and redraws its adapter, and any other result code leaves both lists
     * as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECENT_MUSIC_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                recently_added_music_list = dbHandler.getRecentlyAddedAudios();
                audioAdaptor.notifyDataSetChanged();
            }
        } else if (requestCode == RECENT_VIDEO_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                recently_added_video_List = dbHandler.getRecentlyAddedVideos();
                videoAdaptor.notifyDataSetChanged();
            }
        }
    }


    /**
     * If the page becomes visible while the fragment is already resumed, the lifecycle sends no
     * new onResume, so it is called here to refresh the lists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden pages skip the reload and the analytics call, and setUserVisibleHint triggers
        // both once the page is shown.
        if (!getUserVisibleHint()) {
            return;
        }
        // Reloaded from the database on every visible resume and handed to the adapter with
        // updateList before it redraws.
        recently_added_music_list = new ArrayList<>(dbHandler.getRecentlyAddedAudios());
        audioAdaptor.updateList(recently_added_music_list);
        audioAdaptor.notifyDataSetChanged();

        recently_added_video_List = new ArrayList<>(dbHandler.getRecentlyAddedVideos());
        videoAdaptor.updateList(recently_added_video_List);
        videoAdaptor.notifyDataSetChanged();

        // Both recyclers and the no-file text are set from scratch here, so the remembered tab
        // decides which one is shown. For example, if the video tab was selected and there are no
        // videos, the video recycler and the no-file text become visible.
        if (isAudioTabSelected) {
            //check if empty
            if (recently_added_music_list.size() == 0) {
                tv_nofile.setVisibility(View.VISIBLE);
            } else {
                tv_nofile.setVisibility(View.GONE);
            }
            audiorecycler.setVisibility(View.VISIBLE);
            videorecycler.setVisibility(View.GONE);

        } else {
            //check if empty
            if (recently_added_video_List.size() == 0) {
                tv_nofile.setVisibility(View.VISIBLE);
            } else {
                tv_nofile.setVisibility(View.GONE);
            }
            audiorecycler.setVisibility(View.GONE);
            videorecycler.setVisibility(View.VISIBLE);
        }
        ((MainActivity) getActivity()).setTitle("Recently Added");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Records this screen in Firebase Analytics each time it is shown.
        firebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), "Recently Added Fragment");
    }
}
